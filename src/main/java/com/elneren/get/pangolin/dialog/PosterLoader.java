/*
 * Defers the embedded poster load until the posted runnable runs on the UI thread. It carries the
 * external container so PosterLoadListener can size the image against the container's width.
 */
package com.elneren.get.pangolin.dialog;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elneren.get.model.FeedInfo;
import com.daldania.basecommon.utils.BaseCommonUtil;

class PosterLoader implements Runnable {
    final InserScreenDialog dialog;
    final FeedInfo feedInfo;
    final ImageView imageView;
    /**
     * The caller's parent view that the ad is rendered into.
     */
    final FrameLayout layout;


    PosterLoader(InserScreenDialog intertialScreenDialog, FeedInfo info, ImageView imgPoster, FrameLayout view) {
        this.dialog = intertialScreenDialog;
        this.feedInfo = info;
        this.imageView = imgPoster;
        this.layout =view;
    }

    @Override
    public void run() {
        // Loads the poster through the application context, attaching PosterLoadListener to size
        // the image.
        Glide.with(BaseCommonUtil.getApp()).load(feedInfo.imgUrl).listener(new PosterLoadListener(this)).into(imageView);

    }

}
