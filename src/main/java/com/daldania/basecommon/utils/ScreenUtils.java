/*
 * Reads screen sizes in pixels: the status bar height from the system's own dimension resource,
 * and the width from a context's display metrics.
 */
package com.daldania.basecommon.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    /**
     * @return the status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusHeight() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the resource is not found, which is why the result is
        // checked for > 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
