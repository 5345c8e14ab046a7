/*
 * Tracks activities through Application lifecycle callbacks. Create, start and resume each move
 * the activity to the end of the shared list, and destroy drops it. A started-counter decides the
 * background state, getTopActivity scans the list from its end, and clear finishes everything. The
 * list is static and guarded by locking on itself, so every access, BaseCommonUtil's included,
 * synchronizes on mActivityList.
 */
package com.daldania.basecommon.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps the app's live activities in mActivityList, most recently shown last, and whether the app
 * is in the background (no activity started).
 */
public class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

    /** Live activities, the one most recently created, started or resumed last. */
    public static LinkedList<Activity> mActivityList = new LinkedList<>();

    /** True while no activity of the app is started. */
    public boolean mIsBackground = true;

    /**
     * Counts activities between onStart and onStop; the app is in the foreground while this is
     * above zero.
     */
    private int mStartedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Going from A to B, B starts (count 2) before A stops (count 1), so the app never looks
        // backgrounded during the switch.
        mStartedCount++;
        mIsBackground = false;
        setTopActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mIsBackground = false;
        setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a matching start, such
        // as for an activity started before these callbacks were registered.
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        if (mStartedCount == 0) {
            mIsBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.remove(activity);
        }
    }

    /**
     * @return the most recently shown activity that is not finishing, or null.
     */
    public Activity getTopActivity() {
        synchronized (mActivityList) {
            for (int i = mActivityList.size() - 1; i >= 0; i--) {
                Activity activity = mActivityList.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Finishes every live activity and forgets them.
     */
    public void clear() {
        LinkedList<Activity> activities;
        synchronized (mActivityList) {
            // The activities are finished from a copy, outside the lock, so removals by
            // onActivityDestroyed cannot disturb this loop.
            activities = new LinkedList<>(mActivityList);
            mActivityList.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void setTopActivity(Activity activity) {
        synchronized (mActivityList) {
            // Skips the remove and re-add when the activity is already last, which is the usual
            // case when create, start and resume arrive in a row.
            if (!activity.equals(mActivityList.peekLast())) {
                mActivityList.remove(activity);
                mActivityList.addLast(activity);
            }
        }
    }
}
