/*
 * Ties each splash handler's lifecycle to the activity it shows on, looking it up in
 * MtgConfig.mapMBSplashHandlerRender by the activity's class name. It takes effect only once it is
 * registered with the Application.
 */
package com.elneren.get.mtg.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mbridge.msdk.out.MBSplashHandler;

/**
 * Forwards resume, pause and destroy of an activity to the splash shown on it
 * (MtgConfig.mapMBSplashHandlerRender, keyed by activity class name); on destroy the entry is
 * dropped.
 */
public class MtgActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Create, start, stop and save-state events need nothing from the splash.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keyed by class name, so two live instances of one activity class share a single entry.
        MBSplashHandler splashHandler = MtgConfig.mapMBSplashHandlerRender.get(activity.getClass().getName());
        // Activities showing no splash are skipped.
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MBSplashHandler splashHandler = MtgConfig.mapMBSplashHandlerRender.get(activity.getClass().getName());
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove both fetches and drops the entry, so a later activity of the same class starts
        // with no handler.
        MBSplashHandler splashHandler = MtgConfig.mapMBSplashHandlerRender.remove(activity.getClass().getName());
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }
}
