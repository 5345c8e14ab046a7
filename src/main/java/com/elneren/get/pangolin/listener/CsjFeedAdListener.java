/*
 * Receives the result of an express feed ad request and turns it into one of two inherited
 * outcomes. The first returned ad goes to adFill; otherwise adFillFail gets a code and message.
 * SDK errors keep the SDK's code and message. An empty list or a null first element is reported
 * with code 0 and a message naming this class.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

import java.util.List;

public class CsjFeedAdListener extends LbAdListener implements TTVfNative.NtExpressVfListener {

    public CsjFeedAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }
    @Override
    public void onError(int code, String msg) {
        // 广告请求失败回调函数
        adFillFail(code,msg);
    }

    @Override
    public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
        // Only the first ad is used: a list of three ads fills with ads.get(0) and drops the other
        // two.
        if (ads == null || ads.size() == 0) {
            adFillFail(0,"CsjFeedAdListener list 为空");
            return;
        }
        TTNtExpressObject ad = ads.get(0);
        if(ad == null){
            adFillFail(0,"CsjFeedAdListener ttNativeExpressAd 为空");
            return;
        }
        adFill(ad);
    }
}
