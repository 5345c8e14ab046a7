package a.day.king.out.view;

import a.day.king.out.BR;
import a.day.king.out.OutManager;
import a.day.king.out.R;
import a.day.king.out.bean.OutInfo;
import a.day.king.out.bean.OutInfoManager;
import a.day.king.out.databinding.FgFunction2Binding;
import a.day.king.out.databinding.FgFunction4Binding;
import a.day.king.out.event.OutEventUtil;
import com.daldania.lb.utils.CommonUtils;
import a.day.king.out.utils.OutIntervalUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lock.manager.BackEngine;

/**
 * Must be set up through init() after construction, because the constructors inflate nothing.
 */
public class FgView extends RelativeLayout {

    private int position;
    private String from_source;
    private Activity mActivity;
    private boolean hasRelease = false;
    /**
     * These counters feed the countdown texts. They are decremented once per tick, independent of
     * millisUntilFinished.
     */
    private long timerCount;
    private long timerCountClose;

    public static final long countDownInterval = 1000;
    private CountDownTimer clickViewCountDownTimer;
    private CountDownTimer closeViewCountDownTimer;

    public FgView(Context context) {
        super(context);
    }

    public FgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after inflation. The casts at positions 2 and 4 hold only because initView inflated
     * fg_function_2 and fg_function_4 for those positions.
     */
    private void initDifferentData(ViewDataBinding binding) {
        if (position == 1) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText("附近" + CommonUtils.randomNum(50, 200) +"位牌友已通关");
        }

        if (position == 2) {
            FgFunction2Binding function2Binding = (FgFunction2Binding) binding;
            function2Binding.ivImgJiangli.setImageResource(
                    OutManager.getInstance().getSignInReceiverType () == 1 ?
                            R.drawable.fg_icon_jinbi : R.drawable.fg_icon_hongbao);
            function2Binding.tvNumJiangli.setText(OutManager.getInstance().getSignInReceiverNumber()+"");
        }

        if (position == 4) {
            FgFunction4Binding function4Binding = (FgFunction4Binding) binding;
            int coverRes = covertRandomNumRes(CommonUtils.randomNum(0, 5));
            function4Binding.ivCover.setImageResource(coverRes);
        }

        TextView tvDesc = findViewById(R.id.tv_desc);
        if (tvDesc != null) {
            switch (position) {
                case 1:
                    tvDesc.setText(Html.fromHtml("成功提现<font color='#DB4E3D'>"
                            + covertRandomNumTitle(CommonUtils.randomNum(0, 5), R.array.fg_function1_nums) + "元</font>"));
                    break;
                case 3:
                    tvDesc.setText(Html.fromHtml("<font color='#DB4E3D'>"
                            + covertRandomNumTitle(CommonUtils.randomNum(0, 5), R.array.fg_function3_nums) + "元</font>红包已经发放您的账户"));
                    break;
                case 4:
                    tvDesc.setText(Html.fromHtml("据说只有<font color='#DB4E3D'>"
                            + CommonUtils.randomNum(2, 18) + "%</font>的人能通过这一关"));
                    break;
            }
        }
    }

    /**
     * Indices 0 to 4 map to the five group images; any other value keeps the first image.
     */
    private int covertRandomNumRes(int randomNum) {
        int resId = R.drawable.fg_img_group1;
        switch (randomNum) {
            case 0:
                break;
            case 1:
                resId = R.drawable.fg_img_group2;
                break;
            case 2:
                resId = R.drawable.fg_img_group3;
                break;
            case 3:
                resId = R.drawable.fg_img_group4;
                break;
            case 4:
                resId = R.drawable.fg_img_group5;
                break;
        }
        return resId;
    }

    private String covertRandomNumTitle(int randomNum, int strId) {
        String[] array = getContext().getResources().getStringArray(strId);

        String title = "";
        try {
            // An index past the array end falls back to the first entry, so the array must not be
            // empty.
            title = array[randomNum];

        } catch (Exception e) {
            e.printStackTrace();
            title = array[0];
        }

        return title;
    }

    /**
     * position must be 1 to 5. Each value selects one layout, and the same position drives the
     * data, event and animation choices below.
     */
    private void initView() {
        int layoutRes = 0;

        switch (position) {
            case 1:
                layoutRes = R.layout.fg_function_1;
                break;
            case 2:
                layoutRes = R.layout.fg_function_2;
                break;
            case 3:
                layoutRes = R.layout.fg_function_3;
                break;
            case 4:
                layoutRes = R.layout.fg_function_4;
                break;
            case 5:
                layoutRes = R.layout.fg_function_5;
                break;
        }

        ViewDataBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), layoutRes, this, true);

        // Every layout routes clicks to mClickListener through this binding variable, so the close
        // and click views need no separate listeners.
        binding.setVariable(BR.listener, mClickListener);

        initDifferentData(binding);

        OutInfo outInfo = OutInfoManager.getInstance().getOutInfo();

        boolean delayClose = outInfo.delay_close_switch == 1;

        // 关闭倒计时
        View iv_dialog_close = findViewById(R.id.iv_dialog_close);
        TextView tv_time_down = findViewById(R.id.tv_time_down);
        // The close button is hidden for 3 seconds only when the countdown text exists and
        // delay_close_switch is 1. Otherwise it shows at once.
        if (iv_dialog_close != null) {
            timerCountClose = 3;

            if (tv_time_down != null && delayClose) {
                iv_dialog_close.setVisibility(View.INVISIBLE);
                tv_time_down.setVisibility(View.VISIBLE);

                // Cancels any timer from an earlier init so two countdowns never write to the same
                // text.
                releaseCloseViewCountDownTimer();
                closeViewCountDownTimer = new CountDownTimer(timerCountClose * 1000, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows the counter before decrementing, so the first tick shows 3.
                        tv_time_down.setText(timerCountClose + "");
                        timerCountClose--;
                    }

                    @Override
                    public void onFinish() {
                        tv_time_down.setVisibility(View.GONE);
                        iv_dialog_close.setVisibility(View.VISIBLE);
                    }
                };
                closeViewCountDownTimer.start();

            }
        }

        // 点击倒计时进下个页面
        View click_view = findViewById(R.id.click_view);
        TextView tvCountDownTimer = findViewById(R.id.tv_timer_countdown);

        boolean autoIntoApp = outInfo.function_guide_auto_into_app == 1;

        // When function_guide_auto_into_app is 1, the click view is clicked for the user once 3
        // seconds run out.
        if (tvCountDownTimer != null && autoIntoApp) {
            timerCount = 3;
            releaseClickViewTimer();

            clickViewCountDownTimer = new CountDownTimer(timerCount * 1000, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDownTimer.setText(" " + timerCount);
                    timerCount--;
                }

                @Override
                public void onFinish() {
                    tvCountDownTimer.setText("");
                    if (click_view != null) {
                        // Posting performClick goes through mClickListener, where hasRelease keeps
                        // the auto click and a user tap from both opening the result.
                        click_view.post(new Runnable() {
                            @Override
                            public void run() {
                                click_view.performClick();
                            }
                        });
                    }
                }
            };
            clickViewCountDownTimer.start();

        }

        OutIntervalUtil.updateRender(position, from_source);

        // Positions 3 to 5 slide in from one view height above.
        if (isTopFunctionView()) {
            startGroupAnim(true);
        }
    }

    private boolean isTopFunctionView() {
        return position == 3 || position == 4 || position == 5;
    }

    public void init(Activity activity, int position, String from_source) {
        this.position = position;
        this.from_source = from_source;
        mActivity = activity;

        initView();
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.iv_dialog_close) {
                doClose();
            } else if (id == R.id.click_view) {
                // release() sets this flag, so only the first click after init is acted on.
                if (hasRelease) {
                    return;
                }

                // Releasing first stops both timers before the result is started and the view
                // closes.
                release();
                doClickView();
            }
        }
    };

    private void doClickView() {
        Intent intent = OutManager.getInstance().getResultIntent(position);

        // With no intent, the click event is still sent and the view still closes.
        if (intent != null) {
            BackEngine.getInstance().startActivity(BaseCommonUtil.getApp(), intent);
        }

        OutEventUtil.sendOfferClick(from_source, position + "");

        doClose();
    }

    /**
     * Cancels both timers and removes the inflated children. doClose runs it again, and the second
     * run finds the timers already null.
     */
    public void release() {
        hasRelease = true;
        removeCallbacks(null);
        releaseClickViewTimer();
        releaseCloseViewCountDownTimer();
        removeAllViews();
    }

    private void releaseClickViewTimer() {
        if (null != clickViewCountDownTimer) {
            clickViewCountDownTimer.cancel();
            clickViewCountDownTimer = null;
        }
    }

    private void releaseCloseViewCountDownTimer() {
        if (null != closeViewCountDownTimer) {
            closeViewCountDownTimer.cancel();
            closeViewCountDownTimer = null;
        }
    }

    public void doClose() {
        release();

        // Top views slide up by two heights over 500 ms and finish the activity when the animation
        // ends; other positions finish immediately.
        if (isTopFunctionView()) {
            startGroupAnim(false);
        } else {
            doFinish();
        }
    }

    private void startGroupAnim(final boolean isShow) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, isShow ? -1 : 0,
                Animation.RELATIVE_TO_SELF, isShow ? 0 : -2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    doFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(500);
        startAnimation(animation);
    }

    private void doFinish() {
        // Clearing mActivity makes repeated calls do nothing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity = null;
        }
    }

}
