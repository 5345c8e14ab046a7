/*
 * Receives a splash ad request result: the loaded splash object goes to the inherited adFill,
 * while an SDK error or a timeout becomes adFillFail. A timeout carries no SDK code, so it is
 * reported with code 0 and the message "time out".
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public class CsjSplashAdListener extends LbAdListener implements TTVfNative.SphVfListener {

    public CsjSplashAdListener(Parameters parameters, Aggregation aggregation, AdData mAdData, OnAdResponseListener onAdResponseListener) {
        super(parameters, aggregation, mAdData,onAdResponseListener);
    }
    @Override
    public void onError(int code, String msg) {

        String tip = "onError code: "+code+",msg:"+msg;
        adFillFail(code,msg);
    }

    @Override
    public void onTimeout() {
        adFillFail(0,"time out");
    }

    @Override
    public void onSphVsLoad(TTSphObject ad) {
        adFill(ad);
    }
}
