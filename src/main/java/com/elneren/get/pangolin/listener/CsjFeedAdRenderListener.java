/*
 * Bridges the SDK's express feed ad callbacks to the shared LbAdRenderListener events. Shown,
 * clicked and render failure each go straight to the matching base method. A successful render
 * instead puts the ad view into the container held by the Parameters for this position. That
 * Parameters is looked up again in BaseAdProcessor.mapRenderParameters, so a container registered
 * after loading takes precedence. Rendering success itself is reported only when the SDK later
 * calls onShow.
 */
package com.elneren.get.pangolin.listener;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjFeedAdRenderListener extends LbAdRenderListener implements TTNtExpressObject.ExpressNtInteractionListener {

    /**
     * The base class keeps these three values as mParameters, mAggregation and mAdData, which the
     * callbacks below read.
     */
    public CsjFeedAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData) {
        super(parameters, aggregation, adData);

    }

    /**
     * This variant with a response listener is private, so callers can only use the three-argument
     * constructor.
     */
    private CsjFeedAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, adData, onAdResponseListener);
    }

    @Override
    public void onShow(View adView, int adType) {
        adRenderingSuccess();
    }

    @Override
    public void onClicked(View view, int type) {
        adClick();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // adRenderFail is called with no arguments here, so the msg and code from the SDK are not
        // passed on.
        adRenderFail();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // If another Parameters was registered for this position, it replaces the one from
        // construction. The ad then goes into the view registered for that position.
        if(BaseAdProcessor.mapRenderParameters.containsKey(mParameters.position)){
            mParameters = BaseAdProcessor.mapRenderParameters.get(mParameters.position);
        }

        // Without a container, the rendered view is not placed anywhere and no event is sent for
        // it.
        if(mParameters.parentView != null){

            try {
                // Old children are cleared so the container shows only this ad. It is made visible
                // again because the dislike callback sets it to GONE.
                if(mParameters.parentView.getChildCount() > 0){
                    mParameters.parentView.removeAllViews();
                }
                mParameters.parentView.setVisibility(View.VISIBLE);
                // The rendered view is wrapped in a WRAP_CONTENT frame centred horizontally, so an
                // ad narrower than the parent sits in the middle.
                FrameLayout frameLayout = new FrameLayout(mContext);

                FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                frameLayout.setLayoutParams(params);
                // addView throws if the rendered view already has a parent. The catch below
                // absorbs that.
                frameLayout.addView(view);
                mParameters.parentView.addView(frameLayout);
            } catch (Exception e) {
                // A failure while adding views is only printed. No render failure event follows
                // it.
                e.printStackTrace();
            }
        }
    }
}
