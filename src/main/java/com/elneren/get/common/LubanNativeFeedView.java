/*
 * Builds the view for one native feed item. It inflates a data-bound layout, binds the FeedInfo to
 * it, and then places either a video or a poster image inside the caller's parent view. Both are
 * sized to 16:9 of the parent's width, or to a narrower box over a blurred cover backdrop when the
 * ratio is below 0.7. That sizing is deferred through parentView.post, so the width is read later.
 * The root and container views are exposed as lists for the caller to hand on, and refreshBtn
 * keeps the button label, FeedInfo.btnText and isStartDownload in step.
 */
package com.elneren.get.common;

import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.FeedInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LubanNativeFeedView {
    private List<View> clickViewList;
    private List<View> creativeViewList;
    private View rootView;
    private ViewDataBinding binding;
    private TextView downloadButton;
    private FrameLayout videoContainer;
    private Parameters parameters;
    /**
     * posterImage, feedInfo and bruImageView are package-visible because ImageLoadTask and
     * ImageLoadListener read and replace them.
     */
    ImageView posterImage;
    private String buttonText;
    FeedInfo feedInfo;
    ImageView bruImageView;

    /**
     * Shared by the close and cancel views, it forwards to the caller's listener and does nothing
     * when none is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (parameters != null && parameters.mOnClickListener != null) {
                parameters.mOnClickListener.onClick(view);
            }
        }
    };

    public LubanNativeFeedView(Parameters parameters, FeedInfo feedInfo, float ratio, boolean isHideClose) {
        this.parameters = parameters;
        this.feedInfo = feedInfo;
        // If there are no parameters or nativeRes is 0 or less, the default feed layout is used.
        int layRes = 0;
        if (parameters != null) {
            layRes = parameters.nativeRes;
        }
        if (layRes <= 0) {
            layRes = R.layout.native_csj_adv_flow;
        }

        // The activity from the parameters is preferred for inflation, with the application as the
        // fallback.
        ContextWrapper context = BaseAdCommonUtils.getActivity(parameters);
        if (context == null) {
            context = BaseCommonUtil.getApp();
        }
        this.feedInfo.from=parameters.position;

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), layRes, null, false);
        binding.setVariable(BR.flowInfo, this.feedInfo);
        rootView = binding.getRoot();
        downloadButton = rootView.findViewById(R.id.btn_download);
        videoContainer = rootView.findViewById(R.id.fra_container);
        posterImage = rootView.findViewById(R.id.img_poster);
        // This call must come after rootView is set, because initClick returns early when rootView
        // is null.
        initClick(isHideClose);
        String lg="";
        lg=feedInfo.videoView+"-----1-------"+ratio;
        if (videoContainer != null) {
           // At position 3 the video area is hidden and the cover URL replaces the image URL, so
           // the poster path below shows the cover.
           if(parameters.position== 3){
               videoContainer.setVisibility(View.GONE);

               this.feedInfo.imgUrl= this.feedInfo.covertUrl;

               lg="-----2------"+ratio;

           }

        }
        // A video is shown only when the caller gave a parent, the FeedInfo carries a video view
        // and the layout has a container. The parent is made visible first so that it gets laid
        // out and reports a width.
        if (parameters.parentView != null && this.feedInfo.videoView != null && videoContainer != null) {
            lg="-----2------"+ratio;
            if(parameters.parentView.getVisibility()==View.GONE){
                parameters.parentView.setVisibility(View.VISIBLE);
            }
            parameters.parentView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a 720px parent gives h=405, and at ratio 0.5 the video becomes
                    // 202x405, centred over a 720x405 blurred cover.
                    int w = parameters.parentView.getWidth();
                    if (w <= 0) w = DensityUtils.dp2px(320);
                    int h = (int) (w * 9 / 16f);
                    String lg = "";
                    if (ratio < 0.7f) {
                        w= (int) (ratio*h);
                        try {
                            lg="-----1--3--w---" + w + "--h--" + h;
                            videoContainer.addView(feedInfo.videoView, w, h);
                            bruImageView = new ImageView(BaseCommonUtil.getApp());
                            bruImageView.setId(R.id.iv_bru);
                            // The backdrop is reset to the full parent width, while the video
                            // keeps the narrow width computed above.
                            w = parameters.parentView.getWidth();
                            if (w <= 0) w = DensityUtils.dp2px(320);
                            bruImageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            videoContainer.addView(bruImageView,0);
                            Glide.with(BaseCommonUtil.getApp())
                                    .asBitmap()
                                    .override(w, h)
                                    .load(feedInfo.covertUrl)
                                    .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(BaseCommonUtil.getApp())))
                                    .into(bruImageView);

                            // Because videoContainer is a FrameLayout, addView gave the video
                            // FrameLayout params, so the cast holds. Centring the video
                            // horizontally leaves the blurred backdrop visible on both sides.
                            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) feedInfo.videoView.getLayoutParams();
                            layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
                            feedInfo.videoView.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            lg="-----2----w---" + w + "--h--" + h;
                            videoContainer.addView(feedInfo.videoView, w, h);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } else {
            // Without a video, the cover URL becomes the poster URL when it is present.
            if (feedInfo.covertUrl != null) feedInfo.imgUrl = feedInfo.covertUrl;
        }

       lg= posterImage + "--image---1-------" + feedInfo.imgUrl;
        try {
            if (posterImage != null && !TextUtils.isEmpty(feedInfo.imgUrl)) {

                if(parameters.parentView!=null) {
                    // A visible poster takes the place of the video container, which is hidden.
                    if(posterImage.getVisibility()==View.VISIBLE && videoContainer != null){
                        videoContainer.setVisibility(View.GONE);
                    }
                    // Posting defers both the load and its sizing until the parent runs the
                    // message. Without a parent, nothing is loaded into the poster.
                    parameters.parentView.post(new ImageLoadTask(LubanNativeFeedView.this,parameters,ratio));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is created lazily, and the root view is appended once, including to a list supplied
     * through setClickViewList.
     */
    public List<View> getClickViewList() {
        if (clickViewList == null) {
            clickViewList = new ArrayList<>();
        }
        if (!clickViewList.contains(rootView)) {
            clickViewList.add(rootView);
        }
        return clickViewList;
    }


    /**
     * Follows the same rule as getClickViewList.
     */
    public List<View> getCreativeViewList() {
        if (creativeViewList == null) {
            creativeViewList = new ArrayList<>();
        }
        if (!creativeViewList.contains(rootView)) {
            creativeViewList.add(rootView);
        }
        return creativeViewList;
    }

    /**
     * Returns a new single-item list on each call; the item is null when the layout has no poster
     * view.
     */
    public List<ImageView> getImageViewList() {
        List<ImageView> viewList = new ArrayList<>();
        viewList.add(posterImage);
        return viewList;
    }

    /**
     * Returns an empty list when the layout has no container.
     */
    public List<View> getKsViewList() {
        List<View> viewList = new ArrayList<>();
        if (videoContainer != null) {
            viewList.add(videoContainer);
        }
        return viewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public void setCrearteViewList(List<View> creativeViewList) {
        this.creativeViewList = creativeViewList;
    }

    public ViewGroup getVideoView() {

        return videoContainer;
    }

    public FrameLayout getVideoViewParent() {

        return videoContainer;
    }

    public View getViewGroup() {
        if (binding != null) {
            rootView = binding.getRoot();
        }
        return rootView;
    }

    public void initClick(boolean isHideClose) {
        if (rootView == null) {
            return;
        }
        View iv_close = rootView.findViewById(R.id.iv_close);
        View tv_cancel = rootView.findViewById(R.id.tv_cancel);

        // With isHideClose set, the close and cancel views get no listener.
        if (isHideClose) {
            return;
        }

        if (iv_close != null) {
            iv_close.setOnClickListener(clickListener);
        }
        if (null != tv_cancel) {
            tv_cancel.setOnClickListener(clickListener);
        }
    }

    /**
     * True only when the last label given to refreshBtn contains one of the two marker substrings;
     * a null or empty label gives false.
     */
    public boolean isStartDownload() {
        if ((!TextUtils.isEmpty(buttonText) && buttonText.contains("正在下载")) ||
                (!TextUtils.isEmpty(buttonText) && buttonText.contains("下载中"))) {
            return true;
        }
        return false;
    }

    public void refreshBtn(String btnStr) {
        try {
            buttonText = btnStr;
            // The label is stored even when nothing is bound. If the layout has the button, its
            // text is set directly; otherwise the FeedInfo is bound again so the layout picks up
            // btnText.
            if (binding != null && feedInfo != null) {
                feedInfo.btnText = buttonText;
                if (downloadButton != null) {
                    downloadButton.setText(buttonText);
                } else {
                    binding.setVariable(BR.flowInfo, feedInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
