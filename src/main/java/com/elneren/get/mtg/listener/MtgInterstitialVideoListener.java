/*
 * Maps MBridge interstitial video callbacks onto the lifecycle in FullScreenVideoAdRenderListener.
 * A show reports adRenderingSuccess, a click reports adClick, a close or show failure reports
 * adClose, and both video completion and end-card display report adComplete. The fill decision is
 * made only in onVideoLoadSuccess, which chooses the bid or plain handler map by mAdData.bidding
 * and looks it up with the position-plus-sid key. The handler must be stored in the matching
 * MtgConfig map before that callback arrives.
 */
package com.elneren.get.mtg.listener;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.FullScreenVideoAdRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.mtg.utils.MtgConfig;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * 插屏视频监听器
 */
public class MtgInterstitialVideoListener extends FullScreenVideoAdRenderListener implements InterstitialVideoListener {

    /**
     * Passes the request context to the base class; mParameters.position is read by the callbacks
     * both for the handler key and for messages.
     */
    public MtgInterstitialVideoListener(Parameters mParameters, Aggregation mAggregation, AdData mAdData, OnAdResponseListener responseListener) {
        super(mParameters, mAggregation, mAdData, responseListener);
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        String msg="onAdClose,ids:"+mBridgeIds+",--position:"+mParameters.position;
        adClose();
    }

    /**
     * Reports nothing here, so closing is reported only once, through onAdClose.
     */
    @Override
    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        String msg="onAdCloseWithIVReward,ids:"+mBridgeIds;
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        String msg="onAdShow,ids:"+mBridgeIds+",--position:"+mParameters.position;
        adRenderingSuccess();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
        String msg="onEndcardShow,ids:"+mBridgeIds+",--position:"+mParameters.position;
        // Calls the same completion report as onVideoComplete, so either SDK event leads to
        // adComplete.
        adComplete();
    }

    /**
     * Nothing is reported here; the fill waits for onVideoLoadSuccess, where the stored handler
     * can be looked up.
     */
    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
        String msg="onLoadSuccess,ids:"+mBridgeIds;
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg="onShowFail,msg:"+msg+",ids:"+mBridgeIds;
        adClose();
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        String msg="onVideoAdClicked,ids:"+mBridgeIds+",--position:"+mParameters.position;
        adClick();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        String msg="onVideoComplete,ids:"+mBridgeIds+",--position:"+mParameters.position;
        adComplete();
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg="onVideoLoadFail,msg:"+msg+",ids:"+mBridgeIds;
        // Unlike the other listeners, the SDK message is prefixed with "onVideoLoadFail,msg:"
        // before it is forwarded.
        adFillFail(0,"onVideoLoadFail,msg:"+msg);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        String msg="onVideoLoadSuccess,ids:"+mBridgeIds+",--position:"+mParameters.position;
        // Concatenates position and sid with no separator, matching the key under which the
        // handler must have been stored; for example, "main" and "1001" give "main1001".
        String key = mParameters.position + mAdData.sid;
        // Only bidding == 1 takes the bid path; any other value, including 0, looks in the plain
        // handler map.
        if (mAdData.bidding == 1) {
            if (MtgConfig.mapMBBidInterstitialVideoHandler.containsKey(key)) {
                MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler = MtgConfig.mapMBBidInterstitialVideoHandler.get(key);
                String errMsg="onVideoLoadSuccess,isReady:"+mbBidInterstitialVideoHandler.isBidReady();
                // The bid branch fills as soon as the handler is found, and its isBidReady result
                // does not gate the fill.
                adFill(mbBidInterstitialVideoHandler);
            } else {
                adFillFail(0,"MBBidInterstitialVideoHandler is null");
            }
        } else {
            if (MtgConfig.mapMBInterstitialVideoHandler.containsKey(key)) {
                MBInterstitialVideoHandler mbInterstitialVideoHandler = MtgConfig.mapMBInterstitialVideoHandler.get(key);
                boolean ready = mbInterstitialVideoHandler.isReady();
                String errMsg="onVideoLoadSuccess,isReady:"+ready;
                // The plain branch fills only when isReady() returns true. A handler that is found
                // but not ready fails with the same message as a missing one.
                if (ready){
                    adFill(mbInterstitialVideoHandler);
                }else {
                    adFillFail(0,"MBInterstitialVideoHandler is null");
                }
            } else {
                adFillFail(0,"MBInterstitialVideoHandler is null");
            }
        }

    }
}
