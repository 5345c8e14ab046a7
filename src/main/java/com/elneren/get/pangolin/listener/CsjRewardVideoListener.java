/*
 * Receives a reward video ad request result. The loaded video object goes to the inherited adFill,
 * and an SDK error goes to adFillFail with its code and message. Both cache callbacks are empty,
 * so nothing is reported when the video finishes caching.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjRewardVideoListener extends LbAdListener implements TTVfNative.RdVideoVfListener {

    public CsjRewardVideoListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }
    @Override
    public void onError(int code, String msg) {
        adFillFail(code,msg);

    }

    @Override
    public void onRdVideoVrLoad(TTRdVideoObject ttRewardVideoAd) {
        // Passed on without a null check.
        adFill(ttRewardVideoAd);
    }

    @Override
    public void onRdVideoCached() {

    }

    @Override
    public void onRdVideoCached(TTRdVideoObject ttRdVideoObject) {

    }
}
