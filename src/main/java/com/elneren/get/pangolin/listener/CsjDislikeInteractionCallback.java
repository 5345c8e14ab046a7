/*
 * Handles a choice in the ad SDK's dislike dialog by emptying and hiding the container view held
 * in the given Parameters. Show and cancel events are ignored, so the ad stays in place until an
 * option is selected.
 */
package com.elneren.get.pangolin.listener;

import android.view.View;

import com.bykv.vk.openvk.TTVfDislike;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjDislikeInteractionCallback implements TTVfDislike.DislikeInteractionCallback {
    private Parameters parameters;
    public CsjDislikeInteractionCallback(Parameters parameters, Aggregation aggregation, AdData adData){
        this.parameters = parameters;

    }

    private CsjDislikeInteractionCallback() {
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        try {

        // A null parentView leaves nothing to hide. Any exception while clearing is caught and
        // printed, so it does not escape the SDK callback.
        if(parameters.parentView != null){
            parameters.parentView.removeAllViews();
            parameters.parentView.setVisibility(View.GONE);

        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() { }
}
