// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the SDK
// entry. init answers on the main looper; it fails for a missing context or app id.
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

public final class TTVfSdk {

    public static final int ERROR_INIT = 4000;

    private static volatile TTVfConfig config;
    private static final TTVfManager MANAGER = new TTVfManager();

    private TTVfSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(final Context context, final TTVfConfig cfg, final InitCallback callback) {
        VfStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || cfg == null || TextUtils.isEmpty(cfg.appId)) {
                    if (callback != null) {
                        callback.fail(ERROR_INIT, "app id is empty");
                    }
                    return;
                }
                config = cfg;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    static boolean isInitSuccess() {
        return config != null;
    }

    /** Usable before init; its loads then fail with ERROR_INIT. */
    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
