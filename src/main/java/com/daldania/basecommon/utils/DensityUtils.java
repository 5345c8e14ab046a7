/*
 * Converts between dp and px using the Application's density, or the system's density before
 * BaseCommonUtil.init.
 */
package com.daldania.basecommon.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / px conversions with the app's display density, rounded to the nearest pixel or dp.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        Application app = BaseCommonUtil.getApp();
        return app != null ? app.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values: at density 2.75, 10dp gives 27.5
        // + 0.5 = 28px.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / metrics().density + 0.5f);
    }
}
