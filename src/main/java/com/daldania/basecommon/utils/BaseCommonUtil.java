/*
 * Static holder that is set up by init. It stores the Application for the other helpers and
 * registers an ActivityLifecycleImpl whose list backs getTopActivity. A later init with a
 * different Application moves the registration to it.
 */
package com.daldania.basecommon.utils;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the Application and follows its activities. init must run first in Application.onCreate.
 */
public class BaseCommonUtil {

    /** Development build: more logging, test servers. */
    public static boolean isDev;

    private static Application sApp;

    protected static ActivityLifecycleImpl mActivityLifecycleCallbacks;

    public static void init(Application application, boolean isDev) {
        // isDev is updated even when the same Application is passed again.
        BaseCommonUtil.isDev = isDev;
        if (application == sApp) {
            return;
        }
        if (sApp != null && mActivityLifecycleCallbacks != null) {
            // A new Application replaces the old one (e.g. a restarted test); its activities
            // are no longer ours.
            sApp.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            // Locks the same list object that ActivityLifecycleImpl locks, so clearing does not
            // race its callbacks.
            synchronized (ActivityLifecycleImpl.mActivityList) {
                ActivityLifecycleImpl.mActivityList.clear();
            }
        }
        sApp = application;
        mActivityLifecycleCallbacks = new ActivityLifecycleImpl();
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * @return the activity most recently brought to the front that is still alive, or null.
     */
    public static Activity getTopActivity() {
        // Reads the field once, so a concurrent init cannot change it between the null check and
        // the call.
        ActivityLifecycleImpl callbacks = mActivityLifecycleCallbacks;
        return callbacks == null ? null : callbacks.getTopActivity();
    }
}
