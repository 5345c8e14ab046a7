// Stand-in for the Pangolin Open SDK (com.bytedance.sdk.openadsdk; not served by any registry):
// the SDK entry. init keeps the config; getAdManager gives the manager (null before init).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        if (adManager == null) {
            adManager = new TTAdManager(config);
        }
    }

    public static synchronized TTAdManager getAdManager() {
        return adManager;
    }
}
