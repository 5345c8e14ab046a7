/*
 * Runnable posted with a delay by LbPangolin.showInterstitialNative for splash-style native
 * interstitials. When run it replaces the parent view's children with the splash view's group and
 * registers the parent as the ad's interaction container, with a SplashInteractionListener that
 * reads this runnable's fields.
 */
package com.elneren.get.pangolin;

import com.bykv.vk.openvk.TTNtObject;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.view.NativeSplashView;

class SplashRenderRunnable implements Runnable {
    final LbPangolin lbPangolin;
    final Parameters parameters;
    final NativeSplashView splashView;
    final TTNtObject object;
    final AdData data;
    final Aggregation aggregation;


    SplashRenderRunnable(LbPangolin lbPangolin, Parameters parameters, NativeSplashView splashView, TTNtObject object, AdData data, Aggregation aggregation) {
        this.lbPangolin = lbPangolin;
        this.parameters = parameters;
        this.splashView = splashView;
        this.object = object;
        this.data = data;
        this.aggregation = aggregation;
    }

    @Override
    public void run() {
        // Runs on the parent view's thread after the delay; parentView must still be non-null
        // then, as it was checked only when posting.
        if (parameters.parentView.getChildCount() > 0) {
            parameters.parentView.removeAllViews();
        }
        // The splash group is attached before registration, and the parent, not the splash group,
        // is passed below as the interaction container.
        parameters.parentView.addView(splashView.getViewGroup());
        //注册广告物料的交互视图
        object.registerViewForInteraction(parameters.parentView, splashView.getCreativeViewList(), splashView.getClickViewList(), null, new SplashInteractionListener(this));
    }
}
