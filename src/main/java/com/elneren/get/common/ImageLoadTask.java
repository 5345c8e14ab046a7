/*
 * Defines a Runnable, posted to the parent view, that loads the feed's image URL into the poster
 * with Glide and attaches an ImageLoadListener to resize the poster when the image arrives.
 */
package com.elneren.get.common;

import com.bumptech.glide.Glide;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;

class ImageLoadTask implements Runnable {
    final LubanNativeFeedView feedView;
    final Parameters parameters;
    final float ratio;
    ImageLoadTask(LubanNativeFeedView view, Parameters parameters, float ratio){
        feedView=view;
        this.parameters=parameters;
        this.ratio=ratio;
    }
    @Override
    public void run() {
        Glide.with(BaseCommonUtil.getApp()).load(feedView.feedInfo.imgUrl).listener(new ImageLoadListener(ImageLoadTask.this)).into(feedView.posterImage);
    }
}
