/*
 * Maps reward video interaction callbacks onto the inherited FullScreenVideoAdRenderListener
 * events: show as rendering success, bar click as a click, then complete, close and skip. The
 * reward verification result is forwarded as a single boolean. The public constructor takes no
 * response listener. The private four-argument constructor passes one to the base class but can
 * only be reached from inside this class.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.FullScreenVideoAdRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjRewardVideoAdRenderListener extends FullScreenVideoAdRenderListener implements TTRdVideoObject.RdVrInteractionListener {

    public CsjRewardVideoAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData) {
        super(parameters, aggregation, adData);

    }

    private CsjRewardVideoAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, adData, onAdResponseListener);
    }

    @Override
    public void onShow() {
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
    /**
     * Video playback errors produce no event.
     */
    @Override
    public void onVideoError() {
    }

    @Override
    public void onClose() {
        adClose();
    }

    @Override
    public void onSkippedVideo() {
        adSkip();
    }

    @Override
    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only the verify flag goes on; the reward amount, reward name, error code and error
        // message are dropped.
        onRewardVerify(rewardVerify);
    }
}
