// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): the SDK object. init
// answers on the main looper and fails without an app id and app key.
package com.mbridge.msdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.mbridge.msdk.standin.MBStandIn;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";

    public MBridgeSDK() {
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_APP_ID, appId);
        map.put(KEY_APP_KEY, appKey);
        return map;
    }

    public void init(final Map<String, String> config, final Context context, final SDKInitStatusListener listener) {
        MBStandIn.MAIN.post(() -> {
            if (context == null || config == null || TextUtils.isEmpty(config.get(KEY_APP_ID))
                    || TextUtils.isEmpty(config.get(KEY_APP_KEY))) {
                if (listener != null) {
                    listener.onInitFail("app id or app key is empty");
                }
                return;
            }
            MBStandIn.initialised(context);
            if (listener != null) {
                listener.onInitSuccess();
            }
        });
    }

    /** The activity that the SDK's windows (full-screen ads, splash dialogs) show on. */
    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
        if (activity != null && activity.get() != null) {
            MBStandIn.setActivity(activity.get());
        }
    }
}
