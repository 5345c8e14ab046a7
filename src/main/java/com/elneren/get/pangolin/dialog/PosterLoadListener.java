/*
 * Sizes the embedded ad's poster after Glide decodes it. It follows the dialog path but measures
 * the caller-supplied container that PosterLoader holds, since the dialog binding doesn't exist in
 * embedded mode. Portrait images get a narrowed poster over a blurred full-width cover; other
 * images get a full-width 16:9 poster.
 */
package com.elneren.get.pangolin.dialog;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elneren.get.common.GlideBlurTransformation;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.DensityUtils;

class PosterLoadListener implements RequestListener<Drawable> {
    final PosterLoader loader;

    PosterLoadListener(PosterLoader posterLoader) {
        this.loader = posterLoader;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ViewGroup.LayoutParams params = loader.imageView.getLayoutParams();
        // This is the external container's width, which is 0 before its first layout; 320dp
        // replaces it then.
        int mVideoRealWidth = loader.layout.getWidth();
        if (mVideoRealWidth <= 0) {
            mVideoRealWidth = DensityUtils.dp2px(320);
        }
        //  视频高度
        int videoHeight = (int) (mVideoRealWidth * 0.5625f);
        // For example, a 1080px container gives height 607, and ratio 0.6 then gives a 364px-wide
        // poster.
        if (loader.dialog.aspectRatio < 0.7) {

            //  竖向图片：按宽高比缩小宽度，并在父容器中加模糊背景
            if (videoHeight == 0) {
                // Reached only if the 9/16 height truncated to 0.
                videoHeight = (int) (DensityUtils.dp2px(200) * loader.dialog.aspectRatio);
            }
            int newWidth = (int) (videoHeight * loader.dialog.aspectRatio);
            params.width = newWidth;
            params.height = videoHeight;

            loader.imageView.setLayoutParams(params);
            try {
                Application mContext = BaseCommonUtil.getApp();
                FrameLayout parent = (FrameLayout )loader.imageView.getParent() ;
                ImageView imageView = new ImageView(mContext);
                imageView.setId(com.elneren.get.common.R.id.iv_bru);
                int imageW = loader.layout.getWidth();
                if (imageW <= 0) {
                    imageW = DensityUtils.dp2px(320);
                }
                imageView.setLayoutParams(new FrameLayout.LayoutParams(imageW, videoHeight));
                // Index 0 puts the blurred cover beneath the poster. A parent that isn't a
                // FrameLayout makes the cast throw, and the exception is only printed.
                parent.addView(imageView, 0);
                Glide.with(mContext).asBitmap()
                        .override(imageW, videoHeight)
                        .load(loader.feedInfo.covertUrl)
                        .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(mContext))).into(imageView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {

            if (videoHeight == 0) {
                videoHeight = (int) (DensityUtils.dp2px(320) * 0.5625f);
            }
            // The image's own ratio is ignored here: the poster is the container width by 9/16 of
            // it.
            params.width = mVideoRealWidth;
            params.height = videoHeight;
            loader.imageView.setLayoutParams(params);
        }

        // False lets Glide continue and place the drawable in the poster view.
        return false;
    }
}
