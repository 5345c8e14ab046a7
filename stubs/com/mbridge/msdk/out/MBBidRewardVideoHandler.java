// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a reward video loaded
// from a bid token (BidManager).
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.standin.MBVideoAd;

public class MBBidRewardVideoHandler {
    private final RewardVideoEvents events;
    private final MBVideoAd ad;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        events = new RewardVideoEvents(new MBridgeIds(placementId, unitId));
        ad = new MBVideoAd(context, unitId, events);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        events.listener = listener;
    }

    public void loadFromBid(String token) {
        ad.load(token, true);
    }

    public void showFromBid() {
        ad.show();
    }
}
