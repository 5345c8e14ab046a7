// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry).
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface InterstitialVideoListener {
    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    /** Only in the interstitial-video reward mode, which the stand-in does not offer. */
    void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo);

    void onAdShow(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);

    void onLoadSuccess(MBridgeIds ids);

    void onShowFail(MBridgeIds ids, String msg);

    void onVideoAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String msg);

    void onVideoLoadSuccess(MBridgeIds ids);
}
