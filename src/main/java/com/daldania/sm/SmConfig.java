/*
 * Starts the SmAntiFraud SDK, but only in the app's main process, using organization, app id,
 * public key and info key returned by native methods in the "sm" library. getDeviceId then reads
 * the SDK's device id.
 */
package com.daldania.sm;

import android.app.ActivityManager;
import android.content.Context;

import com.ishumei.smantifraud.SmAntiFraud;

public class SmConfig {
    public static void init(Context context) {
        // The main process is named after the package, so secondary processes skip init. A null
        // process name, from failure or no match, also skips it.
        if (context.getPackageName().equals(getCurrentProcessName(context))) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            String organization = "smOrganization" + ":" + getSmOrganization();
            option.setOrganization(getSmOrganization());
            option.setAppId(getSmAppID());
            option.setPublicKey(getSmPbKey());
            option.setAinfoKey(getSmInfoKey());
            SmAntiFraud.create(context, option);
        }
    }

    /**
     * Scans the running processes for the current pid; any exception or missing entry gives null.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }


    public static native String getSmAppID();
    private static native String getSmOrganization();
    private static native String getSmPbKey();
    private static native String getSmInfoKey();
    static {
        // Loaded in the static initializer, so the class cannot be used if the library is missing.
        System.loadLibrary("sm");
    }
}
