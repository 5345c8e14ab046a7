/*
 * Holds process-wide log settings that init sets, plus a check for the main thread.
 */
package com.daldania.basecommon.utils;

import android.os.Looper;

/**
 * Log settings of the app (debug switch and tag) and the main-thread check used in log lines.
 */
public class CommonLog {

    public static boolean isDebug = false;
    public static String tag = "CommonLog";

    public static void init(boolean debug, String logTag) {
        isDebug = debug;
        // A null tag keeps the tag set before, which at first is "CommonLog".
        if (logTag != null) {
            tag = logTag;
        }
    }

    /**
     * @return true on the main (UI) thread.
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which also yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
