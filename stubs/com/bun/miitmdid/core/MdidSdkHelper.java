// Stand-in for the MSA OAID SDK (not served by any registry): only the members the app calls.
// The OAID is derived from this device's ANDROID_ID and handed over on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Returns 0 (call accepted); the answer comes through the listener. */
    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean supported = isGetOAID && androidId != null && !androidId.isEmpty();
        final String oaid = supported
                ? UUID.nameUUIDFromBytes(("msa|" + androidId).getBytes(StandardCharsets.UTF_8)).toString()
                : "";
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnSupport(supported, new IdSupplier() {
                        @Override
                        public String getOAID() {
                            return oaid;
                        }
                    });
                }
            });
        }
        return 0;
    }
}
