/*
 * Sizes a feed item's poster once Glide has decoded its image, picking either a wide 16:9 box or a
 * narrow portrait box from the task's ratio. ImageLoadTask starts the load and passes itself in,
 * so the view, the parent container and the ratio are all read from that shared task. In the
 * portrait case a blurred copy of the cover is also placed behind the poster to fill the unused
 * width.
 */
package com.elneren.get.common;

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
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.DensityUtils;

class ImageLoadListener implements RequestListener<Drawable> {
    final ImageLoadTask task;
    ImageLoadListener(ImageLoadTask task){
        this.task=task;
    }
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        // Returning false leaves failure handling to Glide, and the poster keeps its current size.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ViewGroup.LayoutParams layoutParams = task.feedView.posterImage.getLayoutParams();
        int w = task.parameters.parentView.getWidth();
        // A parent that has not been laid out yet reports width 0, so 320dp is used instead.
        if (w <= 0) w = DensityUtils.dp2px(320);
        int h;
        // Ratio is width over height, and anything below 0.7 counts as portrait. For example, a
        // 1080px parent gives h=607, and at ratio 0.5 gives w=303, so the poster becomes 303x607.
        if (task.ratio < 0.7) {
            h=(int) (w * 9 / 16f);
            //竖版
            if (h == 0) h = (int) (DensityUtils.dp2px(200) * task.ratio);
            w =(int)(h*task.ratio);
            layoutParams.width = w;
            layoutParams.height = h;

          task.feedView.posterImage.setLayoutParams(layoutParams);

            try {
                Application app = BaseCommonUtil.getApp();
                // The backdrop uses the full parent width at the poster's height, and index 0 puts
                // it beneath the poster. If the poster's parent is not a FrameLayout, the cast
                // throws and the exception is caught below.
                FrameLayout frameLayout = (FrameLayout) task.feedView.posterImage.getParent();
                task.feedView.bruImageView = new ImageView(app);
                task.feedView.bruImageView.setId(R.id.iv_bru);
                w = task.parameters.parentView.getWidth();
                if (w <= 0) w = DensityUtils.dp2px(320);
                task.feedView.bruImageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                frameLayout.addView( task.feedView.bruImageView, 0);
                Glide.with(app)
                        .asBitmap()
                        .override(w, h)
                        .load( task.feedView.feedInfo.covertUrl)
                        .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(app)))
                        .into( task.feedView.bruImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            h = (int) (w * 9 / 16f);
            if (h == 0) h = (int) (DensityUtils.dp2px(320) * 9 / 16f);
            layoutParams.width = w;
            layoutParams.height = h;
            task.feedView.posterImage.setLayoutParams(layoutParams);
        }

        // Returning false lets Glide still set the image into the poster view.
        return false;
    }
}
