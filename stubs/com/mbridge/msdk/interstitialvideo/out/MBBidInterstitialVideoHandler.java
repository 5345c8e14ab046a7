// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): an interstitial video
// loaded from a bid token (BidManager).
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.standin.MBVideoAd;

public class MBBidInterstitialVideoHandler {
    private final InterstitialVideoEvents events;
    private final MBVideoAd ad;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        events = new InterstitialVideoEvents(new MBridgeIds(placementId, unitId));
        ad = new MBVideoAd(context, unitId, events);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        events.listener = listener;
    }

    public void loadFromBid(String token) {
        ad.load(token, true);
    }

    public boolean isBidReady() {
        return ad.isReady();
    }

    public void showFromBid() {
        ad.show();
    }
}
