/*
 * Encodes bytes as standard-alphabet Base64, keeping the padding and adding no line breaks.
 */
package com.daldania.basecommon.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * Standard Base64 on one line (no line breaks).
     */
    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
