// Stand-in for the Pangolin Open SDK (com.bytedance.sdk.openadsdk; not served by any registry):
// the initialised SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    /**
     * The real SDK asks for the phone-state and location permissions it can use; the stand-in
     * needs none, so there is nothing to ask.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        // The context is ignored here, unlike the real SDK.
        return new TTAdNative(config);
    }
}
