/*
 * Maps MBridge reward video callbacks onto FullScreenVideoAdRenderListener, and adds reward
 * verification at close. onAdClose first passes the SDK's complete-view flag to onRewardVerify and
 * then reports adClose, so the reward result is delivered before the close. The fill decision is
 * made only in onVideoLoadSuccess, which picks the bid or plain handler map by mAdData.bidding
 * using the position-plus-sid key. The handler must be stored there before that callback arrives.
 */
package com.elneren.get.mtg.listener;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.FullScreenVideoAdRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.elneren.get.mtg.utils.MtgConfig;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * 激励视频监听
 */
public class MtgRewardVideoListener extends FullScreenVideoAdRenderListener implements RewardVideoListener {

    /**
     * Hands the request context to the base class, which supplies mParameters and mAdData as well
     * as onRewardVerify.
     */
    public MtgRewardVideoListener(Parameters mParameters, Aggregation mAggregation, AdData mAdData, OnAdResponseListener responseListener) {
        super(mParameters, mAggregation, mAdData, responseListener);

    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // The reward decision comes straight from the SDK's RewardInfo.isCompleteView(); no local
        // timing or progress is consulted.
        onRewardVerify(rewardInfo.isCompleteView());
        String msg = "onAdClose,ids:" + mBridgeIds+rewardInfo.isCompleteView();
        adClose();
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        String msg ="onAdShow,ids:"+mBridgeIds;
        adRenderingSuccess();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
        String msg = "onEndcardShow,ids:" + mBridgeIds;
        // Reports completion just as onVideoComplete does, so either SDK event leads to
        // adComplete.
        adComplete();
    }

    /**
     * Nothing is reported here; the fill waits for onVideoLoadSuccess, where the stored handler is
     * checked.
     */
    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
        String msg = "onLoadSuccess,ids:" + mBridgeIds;
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg = "onVideoLoadFail,msg:" + msg + ".ids:" + mBridgeIds;
        // A show failure reports only adClose; onRewardVerify is not called on this path, so no
        // reward result is delivered.
        adClose();
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        String msg = "onVideoAdClicked,ids:" + mBridgeIds;
        adClick();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        String msg ="onVideoComplete,ids:"+mBridgeIds;
        adComplete();
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
        String errMsg = "onVideoLoadFail,msg:" + msg + ".ids:" + mBridgeIds;
        // The SDK message is forwarded unchanged as the fill-failure message.
        adFillFail(0,msg);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        String msg = "onVideoLoadSuccess,ids:" + mBridgeIds+",mParameters"+mParameters;
        // The key is position followed directly by sid, so it must match the key used when the
        // handler was stored; for example, "main" and "1001" give "main1001".
        String key = mParameters.position + mAdData.sid;
        // Only bidding == 1 takes the bid map; any other value uses
        // MtgConfig.mMBRewardVideoHandler.
        if (mAdData.bidding == 1) {
            if (MtgConfig.mapMBBidRewardVideoHandler.containsKey(key)) {
                MBBidRewardVideoHandler mbBidRewardVideoHandler = MtgConfig.mapMBBidRewardVideoHandler.get(key);
                // The bid handler is filled without any readiness check.
                adFill(mbBidRewardVideoHandler);
            } else {
                adFillFail(0,"MBBidRewardVideoHandler is null");
            }
        } else {
            if (MtgConfig.mMBRewardVideoHandler.containsKey(key)) {
                MBRewardVideoHandler mbRewardVideoHandler = MtgConfig.mMBRewardVideoHandler.get(key);
                boolean ready = mbRewardVideoHandler.isReady();
                String errMsg = "onVideoLoadSuccess,isReady:" + ready + ",ids:" + mBridgeIds;
                // The plain handler fills only when isReady() is true; otherwise it fails with a
                // "not ready" message that is distinct from the missing-handler case.
                if (ready) {
                    adFill(mbRewardVideoHandler);
                } else {
                    adFillFail(0,"MBRewardVideoHandler is not ready");
                }
            } else {
                adFillFail(0,"MBRewardVideoHandler is null");
            }
        }

    }
}
