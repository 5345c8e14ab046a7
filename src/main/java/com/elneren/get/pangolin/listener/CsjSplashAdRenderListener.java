/*
 * Maps the SDK's splash ad callbacks onto LbAdRenderListener events: show becomes rendering
 * success, click becomes click, skip becomes adSkip, and the end of the countdown becomes
 * adRenderTimeOut.
 */
package com.elneren.get.pangolin.listener;

import android.view.View;

import com.bykv.vk.openvk.TTSphObject;
import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjSplashAdRenderListener extends LbAdRenderListener implements TTSphObject.VfInteractionListener{

    public CsjSplashAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData){
        super(parameters, aggregation, adData);
    }

    /**
     * The end of the countdown is reported as a render timeout. Skip and timeout both pass the
     * stored parameters, aggregation and ad data explicitly.
     */
    @Override
    public void onTimeOver() {
       adRenderTimeOut(mParameters,mAggregation,mAdData);
    }

    @Override
    public void onShow(View adView, int adType) {
        // Success is reported when the splash is shown. adView and adType are not used.
        adRenderingSuccess();
    }

    @Override
    public void onClicked(View view, int type) {
        adClick();
    }


    @Override
    public void onSkip() {
        adSkip(mParameters, mAggregation, mAdData);
    }
}
