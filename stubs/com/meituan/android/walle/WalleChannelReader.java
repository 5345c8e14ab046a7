// Stand-in for the Walle channel reader (not served by any registry): only the members the app calls.
// The channel is the app's manifest meta-data "WALLE_CHANNEL" (null when absent).
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class WalleChannelReader {

    /**
     * This stub reads the channel from manifest meta-data, unlike Walle, which reads it from the
     * APK's signing block.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object v = info.metaData.get("WALLE_CHANNEL");
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }
}
