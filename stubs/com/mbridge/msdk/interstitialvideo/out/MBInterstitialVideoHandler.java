// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): an interstitial video
// loaded without bidding.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.standin.MBVideoAd;

public class MBInterstitialVideoHandler {
    private final InterstitialVideoEvents events;
    private final MBVideoAd ad;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        events = new InterstitialVideoEvents(new MBridgeIds(placementId, unitId));
        ad = new MBVideoAd(context, unitId, events);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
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
