/*
 * Entry points for the aggregation SDK. init starts the common ad SDK and requests its
 * configuration. isTopAdActive tells whether an ad page is in front.
 */
package com.elneren.get.utils;

import android.app.Activity;

import com.elneren.get.Artifact;
import com.elneren.get.LuBanAdSDK;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.common.knife.ErvsMagicKnife;
import com.daldania.basecommon.utils.BaseCommonUtil;

/**
 * Starts the aggregation SDK for a signed-in user and answers whether an ad page is on top.
 */
public class AdGet {

    /**
     * Creates the network adapters (once) and loads the position settings, after the user with
     * id uid has registered.
     */
    public static void init(int uid) {
        LubanCommonLbSdk.init();
        LuBanAdSDK.doRequestInitConfig(true);
    }

    /**
     * True when the given (or else the top) activity is an ad page: Artifact, the load trampoline,
     * or an activity of an ad network SDK.
     */
    public static boolean isTopAdActive(Activity context) {
        // A null argument falls back to the top activity. A finishing activity never counts as an
        // ad page.
        Activity activity = context != null ? context : BaseCommonUtil.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof Artifact || activity instanceof ErvsMagicKnife) {
            return true;
        }
        String name = activity.getClass().getName();
        // Any other activity is matched by the package prefix of its class name, e.g. a class
        // under com.mbridge. counts as an ad page.
        return name.startsWith("com.bytedance.") || name.startsWith("com.bykv.")
                || name.startsWith("com.mbridge.") || name.startsWith("com.qq.e.");
    }
}
