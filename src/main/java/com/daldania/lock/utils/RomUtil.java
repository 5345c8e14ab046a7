/*
 * Identifies the vendor by a substring match on the lowercased manufacturer and brand; both values
 * are checked, and either one matching is enough.
 */
package com.daldania.lock.utils;

import android.os.Build;

public class RomUtil {

    public static boolean isOppo() {
        return contains(Build.MANUFACTURER, "oppo") || contains(Build.BRAND, "oppo");
    }

    private static boolean contains(String value, String rom) {
        return value != null && value.toLowerCase().contains(rom);
    }
}
