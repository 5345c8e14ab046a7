// Stand-in for the Pangolin Open SDK (com.bytedance.sdk.openadsdk; not served by any registry):
// loads ads. A reward video fills when the SDK's app id and the slot's code id are given
// (onRewardVideoAdLoad, then onRewardVideoCached), and fails otherwise (onError).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    private final TTAdConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.getAppId())) {
                    listener.onError(40016, "app id is empty");
                    return;
                }
                if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(40004, "code id is empty");
                    return;
                }
                // The ad is made locally with no network request, unlike the real SDK, which
                // fetches it from its ad server.
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
