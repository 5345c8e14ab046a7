/*
 * Reads and writes boolean flags in the file named after the package plus "_preferences", the same
 * file that PreferenceManager.getDefaultSharedPreferences opens.
 */
package com.daldania.basecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's default SharedPreferences file.
 */
public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
