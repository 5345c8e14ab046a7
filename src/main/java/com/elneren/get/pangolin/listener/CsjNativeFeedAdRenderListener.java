/*
 * Base listener for the SDK's native feed ads. It turns the show and click callbacks into
 * FeedNativeRenderListener events.
 */
package com.elneren.get.pangolin.listener;

import android.view.View;

import com.bykv.vk.openvk.TTNtObject;
import com.elneren.get.common.FeedNativeRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Subclasses supply currentAdClick. It runs after adClick only on a plain click, while a creative
 * click reports adClick alone.
 */
public abstract class CsjNativeFeedAdRenderListener extends FeedNativeRenderListener implements TTNtObject.AdInteractionListener {


    /**
     * isClickable is passed unchanged to FeedNativeRenderListener.
     */
    public CsjNativeFeedAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, boolean isClickable) {
        super(parameters, aggregation, adData, isClickable);

    }

    @Override
    public void onShow(TTNtObject ad) {
        adRenderingSuccess();
    }

    @Override
    public void onClicked(View view, TTNtObject ad) {
        // adClick is reported before the subclass hook, so the base click event is already sent
        // even if currentAdClick throws.
        adClick();
        currentAdClick();
    }

    @Override
    public void onCreativeClick(View view, TTNtObject ad) {
        adClick();
    }
    public abstract void currentAdClick();
}
