/*
 * Reports whether the current process is the main one, passing the question to CommonUtils once
 * BaseCommonUtil has the application.
 */
package com.daldania.lock.utils;

import android.app.Application;

import com.daldania.basecommon.utils.BaseCommonUtil;

import net.brisarex.utils.CommonUtils;

public class SystemHelper {

    /**
     * True in the process named after the package (CommonUtils.isMainProcess on the application);
     * before the application is known, the process is taken as the main one.
     */
    public static boolean isMainProcess() {
        Application app = BaseCommonUtil.getApp();
        if (app == null) {
            return true;
        }
        return CommonUtils.INSTANCE.isMainProcess(app);
    }
}
