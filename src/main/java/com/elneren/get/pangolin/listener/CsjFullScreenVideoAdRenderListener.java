/*
 * Maps the full-screen video ad's interaction callbacks onto the inherited
 * FullScreenVideoAdRenderListener events. Showing counts as rendering success and a bar click as a
 * click. Completion, close and skip each go to their matching handler.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.elneren.get.common.listener.FullScreenVideoAdRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjFullScreenVideoAdRenderListener extends FullScreenVideoAdRenderListener implements TTFullVideoObject.FullVideoVsInteractionListener {

    public CsjFullScreenVideoAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData) {
         super(parameters, aggregation, adData);

    }
    @Override
    public void onShow() {
        // Rendering success is reported when the ad is shown, not when it loads.
        adRenderingSuccess();
    }

    @Override
    public void onVideoBarClick() {
        adClick();
    }

    @Override
    public void onVideoComplete() {
        adComplete();
    }

    @Override
    public void onClose() {
       adClose();
    }
    @Override
    public void onSkippedVideo() {
        adSkip();
    }

}
