// Stand-in for the Hume channel SDK (not served by any registry): only the members the app calls.
// The channel is the app's manifest meta-data "HUME_CHANNEL" (null when absent).
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class HumeSDK {

    public static String getChannel(Context context) {
        try {
            // Read from manifest meta-data here; the real SDK reads it from the APK signing block.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object v = info.metaData.get("HUME_CHANNEL");
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion() {
        return "stand-in";
    }
}
