/*
 * Adapts the MBridge interstitial callbacks to the shared ad lifecycle in LbAdRenderListener. A
 * click reports adClick, a close or show failure reports adClose, a show success reports
 * adRenderingSuccess, and load results report adFill or adFillFail. On load success it fetches the
 * handler from MtgConfig.mapMBInterstitialHandler under a key made of the placement position
 * followed by the ad's sid. That handler must be stored there under the same key before the load
 * callback arrives.
 */
package com.elneren.get.mtg.listener;

import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.mtg.utils.MtgConfig;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * 插屏广告监听器
 */
public class MtgInterstitialListener extends LbAdRenderListener implements InterstitialListener {

    /**
     * Hands all request context to the base class, whose mParameters and mAdData fields the
     * callbacks later read to build the handler key.
     */
    public MtgInterstitialListener(Parameters mParameters, Aggregation mAggregation, AdData mAdData, OnAdResponseListener responseListener) {
        super(mParameters, mAggregation, mAdData, responseListener);
    }

    @Override
    public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
        String msg = "onInterstitialAdClick,ids:" + mBridgeIds;
        adClick();
    }

    @Override
    public void onInterstitialClosed(MBridgeIds mBridgeIds) {
        String msg = "onInterstitialClosed,ids:" + mBridgeIds;
        adClose();
    }

    @Override
    public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg = "onInterstitialLoadFail,msg:"+msg+",ids:"+mBridgeIds;
        // The SDK's failure text is passed on unchanged as the fill-failure message.
        adFillFail(0,msg);
    }

    @Override
    public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
        String msg ="onInterstitialLoadSuccess,ids:" + mBridgeIds;
        // One operand must be a String for this to compile, so the key is a plain concatenation
        // with no separator; for example, position "main" and sid "1001" give "main1001".
        String key = mParameters.position + mAdData.sid;
        if (MtgConfig.mapMBInterstitialHandler.containsKey(key)) {
            MBInterstitialHandler mbInterstitialHandler = MtgConfig.mapMBInterstitialHandler.get(key);
            adFill(mbInterstitialHandler);
        } else {
            // A load the SDK calls successful still becomes a fill failure when no handler was
            // stored under the key.
            adFillFail(0,"MBInterstitialHandler is null");
        }
    }

    @Override
    public void onInterstitialShowFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg ="onInterstitialShowFail,msg:"+msg+",ids:"+mBridgeIds;
        // A show failure goes through adClose, the same path as a normal close, not through a fill
        // failure.
        adClose();
    }

    @Override
    public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
        String msg="onInterstitialShowSuccess,ids:"+mBridgeIds;
        adRenderingSuccess();
    }
}
