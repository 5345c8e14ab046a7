/*
 * Receives native interstitial ad objects from the SDK's draw-style callback and forwards the
 * first one to the inherited adFill, or reports adFillFail. The private three-argument constructor
 * delegates with a null response listener, so code outside this class can only use the public
 * four-argument form.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfNative;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

import java.util.List;

public class CsjNativeInterstitialAdListener extends LbAdListener implements TTVfNative.NtVfListener {

    private CsjNativeInterstitialAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData){
        this(parameters,aggregation,mAdData,null);
    }

    public CsjNativeInterstitialAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }

    @Override
    public void onError(int code, String message) {

        adFillFail(code,message);
    }

    @Override
    public void onDrawVfLoad(List<TTNtObject> ads) {
        if (ads == null || ads.size() == 0) {
            adFillFail(0,"CsjNativeInterstitialAdListener list 为空");
            return;
        }
        // The empty-list case and the null-element case send the same message, so the message
        // alone cannot tell the two apart.
        TTNtObject ad = ads.get(0);
        if(ad == null){
            adFillFail(0,"CsjNativeInterstitialAdListener list 为空");
            return;
        }
        adFill(ad);
    }


}
