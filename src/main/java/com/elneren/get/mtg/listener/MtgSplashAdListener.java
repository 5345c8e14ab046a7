/*
 * Adapts MBridge splash load and show callbacks to LbAdRenderListener. A successful load fetches
 * the MBSplashHandler stored in MtgConfig.mapMBSplashHandler under the position-plus-sid key and
 * fills with it. A failed load, or a missing handler, reports adFillFail. Show success reports
 * render, show failure reports close, dismissal reports skip and a click reports click; the tick
 * and zoom-out callbacks report nothing. Close and skip use base-class overloads that receive the
 * parameters, aggregation and ad data explicitly.
 */
package com.elneren.get.mtg.listener;

import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.mtg.utils.MtgConfig;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * 开屏广告监听
 */
public class MtgSplashAdListener extends LbAdRenderListener implements MBSplashLoadListener, MBSplashShowListener {
    /**
     * Passes the request context to the base class, which later receives the same three objects
     * again in the close and skip overloads.
     */
    public MtgSplashAdListener(Parameters mParameters, Aggregation mAggregation, AdData mAdData, OnAdResponseListener responseListener) {
        super(mParameters, mAggregation, mAdData, responseListener);
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
        String msg="onLoadSuccessed,reqType:"+reqType;
        // Joins position and sid with no separator; for example, "main" and "1001" give
        // "main1001", which must match the key used when the handler was stored.
        String key = mParameters.position + mAdData.sid;
        if (MtgConfig.mapMBSplashHandler.containsKey(key)) {
            MBSplashHandler mbSplashHandler = MtgConfig.mapMBSplashHandler.get(key);
            String errMsg="onLoadSuccessed,isReady:"+mbSplashHandler.isReady();
            // The fill does not depend on isReady(); any handler found under the key is passed on.
            adFill(mbSplashHandler);
        } else {
            adFillFail(0,"mbSplashHandler is null");
        }

    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int reqType) {
        String errMsg = "onLoadFailed,reqType:" + reqType + ",msg:" + msg;
        // The SDK message is forwarded as is, and reqType does not affect the report.
        adFillFail(0, msg);
    }

    @Override
    public void onAdTick(MBridgeIds mBridgeIds, long millisLeft) {
        // Countdown ticks report nothing, so remaining time is not passed upward.
        String msg="onAdTick,l:"+millisLeft;
    }

    @Override
    public void onShowSuccessed(MBridgeIds mBridgeIds) {
        //onShowSuccessed 开屏show成功，上报render
        adRenderingSuccess();
    }

    @Override
    public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
        String errMsg = "onShowFailed,msg:" + msg + "。ids:" + mBridgeIds;
        //onShowFailed 开屏show失败， 上报close
        adClose(mParameters, mAggregation, mAdData);
    }

    @Override
    public void onDismiss(MBridgeIds mBridgeIds, int type) {
        // onDismiss 上报skip
        adSkip(mParameters, mAggregation, mAdData);
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        adClick();
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
    }

    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean support) {
        // Zoom-out support is not reported, so the support flag has no effect on the lifecycle.
        String msg="isSupportZoomOut,support:"+support;
    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
    }
}
