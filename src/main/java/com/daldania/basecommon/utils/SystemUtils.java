/*
 * Reads the installed package's versionCode through the Application held by BaseCommonUtil.
 */
package com.daldania.basecommon.utils;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * Facts about the installed app.
 */
public class SystemUtils {

    /**
     * @return the app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode() {
        try {
            Application app = BaseCommonUtil.getApp();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
