/*
 * Bridges the SDK's interstitial express ad callbacks to the LbAdRenderListener events. Show,
 * click, render failure and dismiss map one to one onto base events, with dismiss becoming
 * adClose. A successful render shows the ad stored in LbPangolin.mapTTNativeExpressAd for this
 * position and sid.
 */
package com.elneren.get.pangolin.listener;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.pangolin.LbPangolin;

public class CsjInterstitialAdRenderListener extends LbAdRenderListener implements TTNtExpressObject.NtInteractionListener {

    public CsjInterstitialAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData) {

        super(parameters, aggregation, adData);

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
    public void onRenderFail(View adView, String msg, int code) {

        // The SDK's msg and code are not forwarded by this call.
        adRenderFail();
    }

    @Override
    public void onRenderSuccess(View  view, float width, float height) {
        // The lookup key is built from position and sid. It must match the key under which the ad
        // was stored in mapTTNativeExpressAd.
        String key = mParameters.position+mAdData.sid;

        // If no ad is stored under the key, a successful render does nothing.
        if(LbPangolin.mapTTNativeExpressAd.containsKey(key)){
            TTNtExpressObject ttNativeExpressAd = LbPangolin.mapTTNativeExpressAd.get(key);
            // A preloaded ad is rendered but not shown here. Showing needs an Activity, and a
            // missing one is reported as a render failure with code 0.
            if(mParameters.isPreload() == false){
                Activity activity = BaseAdCommonUtils.getActivity(mParameters);
                if(activity != null){
                    // The ad stays in mapTTNativeExpressAd after it is shown. This listener never
                    // removes it.
                    ttNativeExpressAd.showInteractionExpressAd(activity);
                }else {
                    // The code and message go to BaseAdEventHelper directly, because the
                    // argument-free adRenderFail of the base cannot carry them.
                    BaseAdEventHelper.adRenderFail(mParameters,mAggregation,mAdData,0,"activity is null");
                }

            }
        }
}

    @Override
    public void onDismiss() {
        // Dismissing the interstitial is the only path in this listener that reports a close.
        adClose();
    }




}
