// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): turns what the played
// video does into InterstitialVideoListener calls. Not part of the SDK's API.
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.standin.MBVideoAd;

final class InterstitialVideoEvents implements MBVideoAd.Events {
    final MBridgeIds ids;
    InterstitialVideoListener listener;

    InterstitialVideoEvents(MBridgeIds ids) {
        this.ids = ids;
    }

    @Override
    public void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            // Both callbacks fire together in this stub; in the real SDK, onLoadSuccess reports
            // the campaign, and onVideoLoadSuccess follows once the video itself has been
            // downloaded.
            listener.onVideoLoadSuccess(ids);
        }
    }

    @Override
    public void loadFailed(String msg) {
        if (listener != null) {
            listener.onVideoLoadFail(ids, msg);
        }
    }

    @Override
    public void shown() {
        if (listener != null) {
            listener.onAdShow(ids);
        }
    }

    @Override
    public void showFailed(String msg) {
        if (listener != null) {
            listener.onShowFail(ids, msg);
        }
    }

    @Override
    public void clicked() {
        if (listener != null) {
            listener.onVideoAdClicked(ids);
        }
    }

    @Override
    public void completed() {
        if (listener != null) {
            listener.onVideoComplete(ids);
        }
    }

    @Override
    public void endcardShown() {
        if (listener != null) {
            listener.onEndcardShow(ids);
        }
    }

    @Override
    public void closed(boolean completeView) {
        if (listener != null) {
            listener.onAdClose(ids, new RewardInfo(completeView));
        }
    }
}
