/*
 * Activity lifecycle callbacks that act only when an activity is destroyed; every other callback
 * is empty. The one state they touch is the shared LbPangolin.mInserScreenDialog field, which they
 * read and clear.
 */
package com.elneren.get.pangolin.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elneren.get.pangolin.LbPangolin;
import com.elneren.get.pangolin.dialog.InserScreenDialog;

/**
 * Dismisses the interstitial dialog held in LbPangolin.mInserScreenDialog when the activity it was
 * shown on is destroyed, so the window is not leaked.
 */
public class PangolinActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        InserScreenDialog dialog = LbPangolin.mInserScreenDialog;
        // The identity check leaves a dialog alone if it was shown on a different activity, for
        // example when an older activity finishes while the dialog sits on the one on top.
        if (dialog != null && dialog.activity == activity) {
            dialog.dismiss();
            // Clearing the field drops the reference, so a later destroy does not dismiss the same
            // dialog a second time.
            LbPangolin.mInserScreenDialog = null;
        }
    }
}
