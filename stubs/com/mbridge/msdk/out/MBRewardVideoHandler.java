// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a reward video loaded
// without bidding. The reward is whether the video was watched to its end (RewardInfo on close).
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.standin.MBVideoAd;

public class MBRewardVideoHandler {
    private final RewardVideoEvents events;
    private final MBVideoAd ad;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        events = new RewardVideoEvents(new MBridgeIds(placementId, unitId));
        ad = new MBVideoAd(context, unitId, events);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        events.listener = listener;
    }

    public void load() {
        ad.load(null, false);
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show() {
        ad.show();
    }
}
