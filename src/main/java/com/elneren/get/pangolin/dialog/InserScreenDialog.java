/*
 * Renders a native ad object either into a caller-supplied container or inside a dialog that can't
 * be cancelled, and reports rendering, click and close events. The constructor does all the work.
 * It copies the ad's first image, text, ad view and icon into a FeedInfo bound to the layout. For
 * styles 300 and 201 it inflates parameters.nativeRes into parameters.parentView and returns; for
 * every other style it builds a BaseOutSideDialog sized by style. Sizing is deferred with
 * View.post: PosterLoader handles the embedded poster, while CoverLoader and an inline runnable
 * handle the dialog poster and video, all reading aspectRatio. show() and dismiss() act only on
 * the dialog.
 */
package com.elneren.get.pangolin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BR;
import com.elneren.get.common.LubanRoundViewOutlineProvider;
import com.elneren.get.common.GlideBlurTransformation;
import com.elneren.get.common.databinding.DialogBlankBinding;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.FeedInfo;
import com.elneren.get.model.Parameters;
import com.elneren.get.pangolin.R;
import com.daldania.basecommon.base.BaseOutSideDialog;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.DensityUtils;
import com.daldania.basecommon.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class InserScreenDialog {

    /**
     * Set by show() only when the context is an Activity that is not finishing.
     */
    public Activity activity;
    private Context context;
    private LayoutInflater layoutInflater;
    private Parameters parameters;
    private AdData adData;
    private TTNtObject ttNtObject;
    private Aggregation aggregation;
    private BaseOutSideDialog outsideDialog;
    /**
     * Inflated only in dialog mode and null in embedded mode. CoverLoadListener reads its
     * container width.
     */
    DialogBlankBinding dialogBinding;
    /**
     * Width over height of the ad's first image, for example 0.5625 for 720x1280. It stays 0 when
     * the ad has no image list.
     */
    float aspectRatio = 0.0f;


    /**
     * Registered with the ad, which calls it when the ad is shown or clicked.
     */
    private TTNtObject.AdInteractionListener interactionListener = new TTNtObject.AdInteractionListener() {
        @Override
        public void onShow(TTNtObject ad) {
            if (parameters != null && parameters.mOnAggregationListener != null) {
                parameters.mOnAggregationListener.onRenderingSuccess(4,parameters,adData);
            }
            // Reported both to the caller's listener, when set, and to the shared event helper.
            BaseAdEventHelper.onRenderingSuccess(parameters, aggregation,adData);
        }

        @Override
        public void onClicked(View view, TTNtObject ad) {
        }

        @Override
        public void onCreativeClick(View view, TTNtObject ad) {
            // Only creative clicks are reported; onClicked does nothing.
            BaseAdEventHelper.onClick(4,parameters,adData);
        }
    };
    /**
     * Used by both close views in dialog mode. It reports completion, then close, and then
     * dismisses.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseAdEventHelper.onComplete(parameters,adData);
            BaseAdEventHelper.onAdClose(aggregation, parameters, adData);
            dismiss();
        }
    };
    public InserScreenDialog(Context context, Parameters parameters,Aggregation aggregation, TTNtObject ad, AdData adData) {
        this.context = context;
        this.adData = adData;
        this.aggregation = aggregation;
        this.parameters = parameters;
        this.ttNtObject = ad;
        layoutInflater = LayoutInflater.from(context);
        FeedInfo info = new FeedInfo();
        if (this.parameters != null && this.parameters.mOnAggregationListener != null) {
            // Rendering start is reported before any view is built.
            this.parameters.mOnAggregationListener.onRendering(4, this.parameters, adData);
        }

        // Only the first image is used, and its URL also serves as the blur cover URL.
        List<TTImage> imageList = ttNtObject.getImageList();
        if (imageList != null) {
            try {
                if (imageList.size() > 0) {
                    TTImage ttImage = imageList.get(0);
                    info.imgUrl = ttImage.getImageUrl();
                    info.covertUrl = info.imgUrl;
                    info.w = ttImage.getWidth();
                    info.h = ttImage.getHeight();
                    // Float division: for example, 1280x720 gives about 1.78, which later selects
                    // the landscape video height.
                    aspectRatio = (float) info.w / info.h;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
        info.title = ttNtObject.getTitle();
        info.desc = ttNtObject.getDescription();
        info.videoView = ttNtObject.getAdView();
        info.btnText = ttNtObject.getButtonText();
        // A non-empty btn_text from Parameters replaces the ad's own button text.
        if (!TextUtils.isEmpty(parameters.btn_text)){
          info.btnText = parameters.btn_text;
        }
        info.logoRes = R.drawable.ic_ad_logo_csj;
        if(ttNtObject.getIcon()!=null){
            info.iconUrl =  ttNtObject.getIcon().getImageUrl();
        }

        List<View> clickViews = new ArrayList<View>();
        List<View> creativeViews = new ArrayList<View>();
        List<View> allViews = new ArrayList<View>();

        // 样式 300 和 201 渲染到外部容器，其余样式使用弹窗
        if(aggregation.style_type == 300 || aggregation.style_type == 201){
            // Embedded mode binds the same FeedInfo into the caller's own layout resource.
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, this.parameters.nativeRes, null, false);
            viewDataBinding.setVariable(BR.flowInfo, info);

            FrameLayout view = (FrameLayout) this.parameters.parentView;
            view.setVisibility(View.VISIBLE);

            View root = viewDataBinding.getRoot();
            ImageView imgPoster = root.findViewById(com.elneren.get.common.R.id.img_poster);
            View ivClose = root.findViewById(com.elneren.get.common.R.id.iv_close);
            // The close view only forwards the click to the caller, and only when both the
            // aggregation listener and the click listener are set.
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (InserScreenDialog.this.parameters != null &&
                                InserScreenDialog.this.parameters.mOnAggregationListener != null &&
                                InserScreenDialog.this.parameters.mOnClickListener != null) {
                            InserScreenDialog.this.parameters.mOnClickListener.onClick(v);
                        }
                    }
                });
            }
            if (imgPoster != null && view != null) {
                if (!TextUtils.isEmpty(info.imgUrl)){
                    // The poster is posted before root is added below. It runs later on the UI
                    // thread, when the container can report a width.
                    view.post(new PosterLoader(this,info,imgPoster,view));
                }
            }

            // Any view already in the container is replaced by this ad.
            if (view.getChildCount() > 0) {
                view.removeAllViews();
            }
            view.addView(root);
            clickViews.add(root);
            creativeViews.add(root);
            allViews.add(root);
            // The container is registered as the ad view, and the inflated root as both the click
            // view and the creative view.
            ad.registerViewForInteraction(view, clickViews, creativeViews, null,interactionListener);
            if (this.parameters != null && this.parameters.mOnAggregationListener != null) {
                // Success is reported here without waiting for onShow, which reports it through
                // the same listener.
                this.parameters.mOnAggregationListener.onRenderingSuccess(4, this.parameters, adData);
            }
            // Returning leaves outsideDialog null, so show() and dismiss() have no effect for this
            // instance.
            return;
        }
        outsideDialog = new BaseOutSideDialog(context) {
            @Override
            protected void onTouchOutside() {

            }
        };
        // With the empty onTouchOutside and the back-key listener, the dialog only closes through
        // closeClickListener or a direct dismiss() call.
        outsideDialog.setCanceledOnTouchOutside(false);
        outsideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it can't cancel the dialog; other keys
                // pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialogBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_blank, null, false);
        View dialogBlankView = dialogBinding.getRoot();
        outsideDialog.setContentView(dialogBlankView);
        Window dialogWindow = outsideDialog.getWindow();
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();


        // The 202 layout is also used for styles not listed in the switch.
        int layoutRes  = com.elneren.get.common.R.layout.ad_feed_native202;
        // 判断样式
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // These sizes go into the window attributes and, further down, into the ad view's own
        // layout size.
        switch (aggregation.style_type) {
            case 202:
                layoutRes = com.elneren.get.common.R.layout.ad_feed_native202;
                windowParams.width = screenWidth;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;

            case 201:
                layoutRes = com.elneren.get.common.R.layout.ad_feed_native201;
                windowParams.width = screenWidth;
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                break;

            case 203:
                // Outline clipping needs API 21, so older devices get square corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    float radius = DensityUtils.dp2px(10);
                    dialogBlankView.setOutlineProvider(new LubanRoundViewOutlineProvider(radius));
                    dialogBlankView.setClipToOutline(true);
                }
                layoutRes = com.elneren.get.common.R.layout.ad_feed_native203;
                // For example, a 1080px screen gives a 972px-wide dialog.
                windowParams.width = (int) (0.9 * screenWidth);
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;

            default:
                windowParams.width = screenWidth;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
        }
        dialogWindow.setAttributes(windowParams);

        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(this.layoutInflater, layoutRes, null, false);
        viewDataBinding.setVariable(BR.flowInfo, info);
        View view = viewDataBinding.getRoot();

        final FrameLayout adContainer = view.findViewById(com.elneren.get.common.R.id.fra_container);
        // Video layout needs both an ad view and a layout that contains fra_container.
        if (info.videoView != null && adContainer != null) {
           //获取播放器容器宽度布局
            if (dialogBinding.frameLayout != null) {
                // 容器未显示
                if (dialogBinding.frameLayout.getVisibility() == View.GONE) {
                    // Made visible so the posted runnable can read a measured width.
                    dialogBinding.frameLayout.setVisibility(View.VISIBLE);
                }
                // The dialog hasn't been shown yet, so View.post holds this runnable until the
                // view is attached. CoverLoader, posted later to the same view, runs after it.
                dialogBinding.frameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int mVideoRealWidth = dialogBinding.frameLayout.getWidth();
                        if (mVideoRealWidth <= 0) {
                            mVideoRealWidth = DensityUtils.dp2px(320);
                        }
                        //  视频高度
                        int videoHeight = (int) (mVideoRealWidth * 0.5625f);
                        // Height is 9/16 of the width, e.g. 1080 gives 607. Ratios above 0 and below
                        // 0.7 count as portrait; 0 (no image) keeps the full width. For example,
                        // ratio 0.5625 gives a video width of 341.
                        if (aspectRatio > 0 && aspectRatio < 0.7f) {
                            //  竖向素材：高度取宽度的 9/16，按宽高比算宽度，并加模糊背景
                            int videoWidth = (int) (videoHeight * aspectRatio);

                            try {
                                adContainer.setVisibility(View.VISIBLE);
                                // The ad view is added first; the blur layer then goes in at index
                                // 0, behind it.
                                adContainer.addView(info.videoView, videoWidth, videoHeight);
                                ImageView imageView = new ImageView(BaseCommonUtil.getApp());
                                imageView.setId(com.elneren.get.common.R.id.iv_bru);
                                int imageW = dialogBinding.frameLayout.getWidth();
                                if (imageW <= 0) {
                                    imageW = DensityUtils.dp2px(320);
                                }
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(imageW, videoHeight));
                                adContainer.addView(imageView, 0);

                                Glide.with(BaseCommonUtil.getApp()).asBitmap()
                                        .override(imageW, videoHeight)
                                        .load(info.covertUrl)
                                        .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(BaseCommonUtil.getApp()))).into(imageView);
                                // addView with a width and height gives the child default params
                                // generated by this FrameLayout, so the cast holds.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                                        info.videoView.getLayoutParams();
                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                info.videoView.setLayoutParams(params);
                            } catch (Exception e) {
                                // Failures, such as the ad view already having a parent, are only
                                // printed.
                                e.printStackTrace();
                            }

                        } else {
                            // Wide images take their height from the ratio, for example 1080 / 1.5
                            // = 720. Ratios from 0.7 up to 1 keep the 9/16 height.
                            if (aspectRatio > 1.0f) {
                                videoHeight = (int) (mVideoRealWidth / aspectRatio);
                            } else {
                                videoHeight = (int) (mVideoRealWidth * 0.5625f);
                            }
                            try {
                                // Non-portrait video spans the full container width, with no blur
                                // layer.
                                adContainer.addView(info.videoView, mVideoRealWidth, videoHeight);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

        }
        ImageView imgPoster = view.findViewById(com.elneren.get.common.R.id.img_poster);
        if (imgPoster != null && !TextUtils.isEmpty(info.imgUrl)) {
            if (dialogBinding.frameLayout != null) {
                // Queued behind the video runnable on the same view.
                dialogBinding.frameLayout.post(new CoverLoader(this,info,imgPoster));
            }

        }
        if (view != null) {
            View ivClose = view.findViewById(com.elneren.get.common.R.id.iv_close);
            View tvClose = view.findViewById(com.elneren.get.common.R.id.tv_cancel);

            if (ivClose != null) {
                ivClose.setOnClickListener(closeClickListener);
            }
            if (tvClose != null) {
                tvClose.setOnClickListener(closeClickListener);
            }
        }

        // The window size is reused for the ad view, so WRAP_CONTENT and MATCH_PARENT pass through
        // as layout constants.
        dialogBinding.frameLayout.addView(view, windowParams.width, windowParams.height);
        clickViews.add(view);
        creativeViews.add(view);
        allViews.add(view);
        // Dialog mode registers with the four-argument overload and uses the dialog container as
        // the ad view.
        ad.registerViewForInteraction(dialogBinding.frameLayout, clickViews, creativeViews,interactionListener);
    }


    public void dismiss() {
        try {
            // Clearing the field makes repeated calls no-ops and stops show() from reopening the
            // dialog.
            if (outsideDialog != null) {
                outsideDialog.dismiss();
                outsideDialog = null;
            }
        } catch (Exception exception) {
            // If dismiss throws, the error is only printed and the field keeps the dialog.
            exception.printStackTrace();
        }
    }

    public void show() {

        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // For a finishing activity nothing is shown and activity is not recorded.
            if (activity.isFinishing()) {
                return;
            }
            this.activity = activity;
        }
        // The field is null in embedded mode or after dismiss(), and then nothing is shown.
        if (outsideDialog != null) {
            outsideDialog.show();
        }


    }

}
