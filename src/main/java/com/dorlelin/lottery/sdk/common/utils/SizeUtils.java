/*
 * Converts dp to pixels using the system display density.
 */
package com.dorlelin.lottery.sdk.common.utils;

import android.content.res.Resources;

public class SizeUtils {

    /**
     * dp to pixels on this device's screen, rounded.
     */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }
}
