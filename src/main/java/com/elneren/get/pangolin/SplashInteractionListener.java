/*
 * Receives the interaction callbacks of a native ad registered by SplashRenderRunnable, reading
 * parameters, ad data, aggregation and the splash view from that runnable. Creative clicks go to
 * the splash view and to BaseAdEventHelper.onClick with type 4, and onShow reports rendering
 * success to the aggregation listener and to BaseAdEventHelper.
 */
package com.elneren.get.pangolin;

import android.view.View;

import com.bykv.vk.openvk.TTNtObject;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.Parameters;

class SplashInteractionListener implements TTNtObject.AdInteractionListener {
    final SplashRenderRunnable runnable;

    SplashInteractionListener(SplashRenderRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCreativeClick(View view, TTNtObject ttNativeAd) {
        runnable.splashView.adClick(runnable.parameters);
        BaseAdEventHelper.onClick(4, runnable.parameters, runnable.data);
    }

    /**
     * Empty, so only creative clicks are forwarded and reported.
     */
    @Override
    public void onClicked(View view, TTNtObject ttNativeAd) {

    }

    @Override
    public void onShow(TTNtObject ttNativeAd) {
        Parameters parameters = runnable.parameters;
        // The aggregation listener is optional, but the helper report below runs even when
        // parameters is null.
        if (parameters != null) {
            OnAggregationListener mOnAggregationListener = parameters.mOnAggregationListener;
            if (mOnAggregationListener != null) {
                mOnAggregationListener.onRenderingSuccess(4, runnable.parameters, runnable.data);
            }
        }
        BaseAdEventHelper.onRenderingSuccess(runnable.parameters, runnable.aggregation, runnable.data);
    }
}
