// Stand-in for the Shumei anti-fraud SDK (not served by any registry): only the members the app calls.
// create() derives the device id from this device's ANDROID_ID and package; getDeviceId() returns it.
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SmAntiFraud {
    private static volatile String deviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String ainfoKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }
    }

    public static boolean create(Context context, SmOption option) {
        if (context == null || option == null) {
            return false;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String seed = (androidId == null ? android.os.Build.FINGERPRINT : androidId) + "|" + context.getPackageName()
                + "|" + option.organization + "|" + option.appId;
        try {
            // The id is hashed here on the device from ANDROID_ID (or the build fingerprint),
            // package, organization and app id, and nothing is sent anywhere, whereas the real
            // Shumei SDK collects device data and reports it to its own service.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("S");
            for (int i = 0; i < 20; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            deviceId = sb.toString();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
