// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry).
package com.mbridge.msdk.out;

public interface InterstitialListener {
    void onInterstitialAdClick(MBridgeIds ids);

    void onInterstitialClosed(MBridgeIds ids);

    void onInterstitialLoadFail(MBridgeIds ids, String msg);

    void onInterstitialLoadSuccess(MBridgeIds ids);

    void onInterstitialShowFail(MBridgeIds ids, String msg);

    void onInterstitialShowSuccess(MBridgeIds ids);
}
