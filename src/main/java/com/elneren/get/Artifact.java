package com.elneren.get;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanRoundViewOutlineProvider;
import com.elneren.get.common.R;
import com.elneren.get.common.databinding.DialogBlankBinding;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.helper.AdConfigHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;
import com.elneren.get.utils.AdCommonUtils;
import com.daldania.basecommon.base.BaseOutSideDialog;
import com.daldania.basecommon.route.CommonRouter;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.CommonToast;
import com.daldania.basecommon.utils.DensityUtils;
import com.daldania.basecommon.utils.ScreenUtils;

import java.util.List;

public class Artifact extends AppCompatActivity {
    private DialogBlankBinding binding;
    private OnAggregationListener onAggregationListener;
    private LayoutInflater layoutInflater;
    private int adType;
    private BaseOutSideDialog mDialog;
    private boolean isRender = false;
    private long totalTimeOut = 20 * 1000;
    private Handler mHandler = new Handler();
    private int position;
    private boolean isCloseFinish = false;
    private long startTime= 0;
    /**
     * 清除
     */
    public synchronized static void clearAll() {
        try {

            for (Activity activity : AdCommonUtils.linkList) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            AdCommonUtils.linkList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void closeFinish(int adType) {
        String s = "closeFinish,isCloseFinish"+isCloseFinish;
        if (isCloseFinish) {
            return;
        }
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCommonUtils.linkList.remove(this);
        isCloseFinish = true;
        try {
            binding.frameLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissDialog();
        if (adType == 2) {
            BaseAdEventHelper.onAdClose(null,
                    LubanCommonLbAdConfig.findCacheParameters(position),
                    null);
        }
        if (onAggregationListener != null) {
            BaseAdEventHelper.onComplete(LubanCommonLbAdConfig.findCacheParameters(position), null);
        }
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void dismissDialog() {
        try {
            if (mDialog != null) {
                ImmersionBar.destroy(this, mDialog);
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        //屏蔽退出
    }
    /**
     * 跳轉廣告，对应广告缓存
     *
     * @param context  context
     * @param parameters parameters，其position对应的广告
     */
    public static void start(Context context, Parameters parameters) {
        if (context == null) {
            context = BaseCommonUtil.getApp();
        }
        int adPosition = parameters.position;
        Intent intent = new Intent(context, AdCommonUtils.getArtifactClass());
        intent.putExtra("key_position", adPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonRouter.evocative(context, intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRender = false;
        AdCommonUtils.linkList.add(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        startTime = System.currentTimeMillis();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        layoutInflater = LayoutInflater.from(this);
        position = getIntent().getIntExtra("key_position", 0);
        if (position == 0) {
            closeFinish(adType);
            return;
        }
        //获取缓存广告数据
        CacheAdInfoChild cacheNetAdInfoChild = PreloadHelper.findNewPreload(position);
        NetAdInfo netAdInfo = PreloadHelper.getCacheNetAdInfo(position);
        if (netAdInfo == null || netAdInfo.aggregation == null || netAdInfo.aggregation.size() == 0 || cacheNetAdInfoChild == null || cacheNetAdInfoChild.getAdData() == null) {
            closeFinish(adType);
            return;
        }
        List<Aggregation> aggregationList = netAdInfo.aggregation;
        if (aggregationList == null || aggregationList.size() == 0) {
            closeFinish(adType);
            return;
        }
        AdData adData = null;
        if (cacheNetAdInfoChild != null && cacheNetAdInfoChild.getAdData() != null) {
            adData = cacheNetAdInfoChild.getAdData();
        } else {
            try {
                Aggregation aggregation = aggregationList.get(0);
                adData = aggregation.data.get(0);
                adData.style_type = aggregation.style_type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adData == null) {
            closeFinish(adType);
            return;
        }
        if (adData.getType() > 0) {
            adType = adData.getType();
        } else {
            try {
                adType = aggregationList.get(0).type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int style_type = adData.style_type;
        if (style_type <= 0) {
            try {
                style_type = aggregationList.get(0).style_type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Parameters cacheParameters = LubanCommonLbAdConfig.findCacheParameters(position);
        onAggregationListener = cacheParameters == null ? null : cacheParameters.mOnAggregationListener;
        String s = "adType:" + adType+",style_type:"+style_type;
        if (adType != 2) {
            setContentView(R.layout.activity_blank);
            renderingAdvertisement(adType, 0, null, netAdInfo);
        } else {
            if (style_type == 201 && adData.render_type ==2) {
                binding = DataBindingUtil.setContentView(this, R.layout.dialog_blank);
                renderingAdvertisement(adType, R.layout.ad_feed_native201, binding.frameLayout, netAdInfo);
            } else {
                //无模板渲染或者为弹窗
                setContentView(R.layout.activity_blank);
                initDialog(netAdInfo, adData);
            }
        }
    }
    private void initDialog(NetAdInfo netAdInfo, AdData adData) {
        try {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_blank, null, false);
            View rootView = binding.getRoot();
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new BaseOutSideDialog(this) {
                @Override
                protected void onTouchOutside() {
                    try {
                        long tempTime = System.currentTimeMillis()-startTime;
                        boolean isCanTouch = (!isRender&&isShowing()&&tempTime>3*1000);
                        String s  = "onTouchOutside,isCanTouch:"+isCanTouch+",tempTime:"+tempTime;
                        if (isCanTouch) {
                            closeFinish(adType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mDialog.setCanceledOnTouchOutside(false);
            if (netAdInfo.position == 40) {
                mDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
            }
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截物理返回键
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            mDialog.setContentView(rootView);
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth  = ScreenUtils.getScreenWidth(this);
            int layoutId = R.layout.ad_feed_native202;
            switch (adData.style_type) {
                case 202:
                    layoutId = R.layout.ad_feed_native202;
                    lp.width = screenWidth;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case 203:
                    if (Build.VERSION.SDK_INT >= 21) {
                        float radius = DensityUtils.dp2px(10f);
                        rootView.setOutlineProvider(new LubanRoundViewOutlineProvider(radius));
                        rootView.setClipToOutline(true);
                    }
                    layoutId = R.layout.ad_feed_native203;
                    lp.width = (int) (screenWidth*0.9);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    lp.width = screenWidth;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
            }
            dialogWindow.setAttributes(lp);
            mDialog.show();
            renderingAdvertisement(adType, layoutId, binding.frameLayout, netAdInfo);
        } catch (Exception e) {
            e.printStackTrace();
            closeFinish(adType);
        }
    }
    private void renderingAdvertisement(int adType, int layoutId, FrameLayout parentView, NetAdInfo netAdInfo) {
        try {
            List<Aggregation> aggregationList = netAdInfo.aggregation;
            totalTimeOut = (long) (aggregationList.get(0).total_request_timeout*1000f);
            String s = "总请求时长是#1#：totalTimeOut:"+totalTimeOut;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalTimeOut <5000) {
            totalTimeOut = 5000;
        }
        String s = "总请求时长是#2#：totalTimeOut:"+totalTimeOut;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String s = "总请求时长是：isRender:"+isRender;
                if (!isRender) {
                    CommonToast.showToast("加载失败");
                    closeFinish(adType);
                }
            }
        }, totalTimeOut);
        Parameters parameters = new Parameters(Artifact.this, position);
        parameters.parentView = parentView;
        parameters.nativeRes = layoutId;
        Parameters cacheParameters = LubanCommonLbAdConfig.findCacheParameters(position);
        int defWay = Parameters.LOAD_WAY_RENDER;
        if (cacheParameters != null) {
            if (cacheParameters.getLoadWay() == Parameters.LOAD_WAY_FAST) {
                defWay = Parameters.LOAD_WAY_FAST;
            }
            parameters.scenes = cacheParameters.scenes;
        }
        parameters.setLoadWay(defWay);
        parameters.setOnClickListener(v -> {
            int id = v.getId();
            if (id == R.id.iv_close || id == R.id.tv_cancel) {
                closeFinish(adType);
            }
        });
        parameters.setOnAggregationListener(new OnAggregationListener() {
            @Override
            public void onRenderingSuccess(Integer type, Parameters parameters, AdData adData) {
                isRender = true;
                try {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onAggregationListener != null) {
                    onAggregationListener.onRenderingSuccess(type, parameters, adData);
                }
            }

            @Override
            public void onRendering(Integer type, Parameters parameters, AdData adData) {
                BaseAdCommonUtils.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onAggregationListener != null) {
                            onAggregationListener.onRendering(type, parameters, adData);
                        }
                    }
                });
            }

            @Override
            public void onComplete(Parameters parameters, AdData adData) {
                if (adData != null && adData.getType() !=2) {
                    closeFinish(adData.getType());
                } else {
                    int adType = 0;
                    try {
                        adType = adData.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        //二重判断
                        if (parentView != null&&parentView.getChildCount()<=0) {
                            closeFinish(adType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onAdClose(Integer type, Integer adPosition) {
                closeFinish(type);
            }

        });
        if (!parameters.isPreload()) {
            BaseAdEventHelper.pageShow(parameters);
        }
        AdConfigHelper.renderAd(adType, parameters, netAdInfo.aggregation.get(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCommonUtils.linkList.remove(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        dismissDialog();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (System.currentTimeMillis()-startTime > 3 *1000) {
            closeFinish(adType);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
