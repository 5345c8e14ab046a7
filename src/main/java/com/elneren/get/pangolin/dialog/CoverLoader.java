/*
 * Loads the dialog poster once it is posted to the dialog container, attaching CoverLoadListener
 * to size the image.
 */
package com.elneren.get.pangolin.dialog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elneren.get.model.FeedInfo;
import com.daldania.basecommon.utils.BaseCommonUtil;

class CoverLoader implements Runnable {
    final InserScreenDialog dialog;
    final FeedInfo feedInfo;
    final ImageView imageView;

    CoverLoader(InserScreenDialog intertialScreenDialog,FeedInfo info, ImageView imgPoster ) {
        this.dialog = intertialScreenDialog;
        this.feedInfo = info;
        this.imageView = imgPoster;
    }

    @Override
    public void run() {
        // Loading through the application context keeps the request independent of the activity's
        // lifecycle.
        Glide.with(BaseCommonUtil.getApp()).load(feedInfo.imgUrl).listener(new CoverLoadListener(this)).into(imageView);
    }
}
