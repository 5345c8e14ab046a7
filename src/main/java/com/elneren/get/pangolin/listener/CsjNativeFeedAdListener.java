/*
 * Receives native, non-express feed ad objects from the SDK's list callback and reports the first
 * one through the inherited adFill, or a failure through adFillFail. As in the express listeners,
 * code 0 marks failures found locally, while onError passes the SDK's code and message through
 * unchanged.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

import java.util.List;

public class CsjNativeFeedAdListener extends LbAdListener implements TTVfNative.VfListListener {

    public CsjNativeFeedAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }

    @Override
    public void onVfListLoad(List<TTVfObject> ads) {
        if (ads == null || ads.size() == 0) {
            adFillFail(0,"CsjNativeFeedAdListener list 为空");
            return;
        }
        // With a one-element list holding null, the list check passes and the null check fails
        // with code 0.
        TTVfObject ttFeedAd = ads.get(0);
        if(ttFeedAd == null){
            adFillFail(0,"CsjNativeFeedAdListener ttFeedAd 为空");
            return;
        }
        adFill(ttFeedAd);
    }

    @Override
    public void onError(int code, String msg) {
        adFillFail(code,msg);
    }
}
