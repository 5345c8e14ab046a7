/*
 * Receives the outcome of a full-screen video ad request. The loaded video object goes to the
 * inherited adFill, and SDK errors go to adFillFail with the SDK's own code and message. Both
 * cache callbacks are empty, so filling happens in the load callback and in neither cache
 * callback.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjFullScreenVideoAdListener extends LbAdListener implements TTVfNative.FullScreenVideoAdListener {
		
    public CsjFullScreenVideoAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }
    @Override
    public void onError(int code, String msg) {
        String tip = "On error,code:" + code + ",msg:" + msg+"\n" + mAdData;
        adFillFail(code,msg);
    }


    @Override
    public void onFullVideoVsLoad(TTFullVideoObject ttFullVideoObject) {
        // Unlike the list-based listeners, this has no null check; the object is passed on as
        // received.
        adFill(ttFullVideoObject);
    }

    @Override
    public void onFullVideoCached() {

    }

    @Override
    public void onFullVideoCached(TTFullVideoObject ttFullVideoObject) {

    }
}
