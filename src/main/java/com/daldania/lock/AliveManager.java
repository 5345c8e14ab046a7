package com.daldania.lock;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daldania.basecommon.utils.BaseCommonUtil;

import screen.locker.ScreenLockerActivity;
import screen.locker.settings.ScreenLockerSettings;

/**
 * Holds the lock switch and provides the view the locker shows.
 */
public class AliveManager {
    /**
     * The lock switch: while false no locker is shown. Starts from ScreenLockerSettings'
     * default (on).
     */
    public static boolean isOpenLock = ScreenLockerSettings.ENABLED_DEFAULT == 1;
    /**
     * Set once getInstance has created the manager; LockManager ignores screen-offs before that.
     */
    public static boolean hasInit = false;

    private static volatile AliveManager instance;

    private AliveManager() {
        hasInit = true;
    }

    public static AliveManager getInstance() {
        if (instance == null) {
            synchronized (AliveManager.class) {
                if (instance == null) {
                    instance = new AliveManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new clock view on each call (a view has one parent), themed by the lock activity when one
     * exists.
     */
    public View getLockView() {
        Activity lockActivity = ScreenLockerActivity.Companion.getLockActivity();
        Context context = lockActivity != null ? lockActivity : BaseCommonUtil.getApp();
        return LayoutInflater.from(context).inflate(R.layout.lock_view_clock, null);
    }
}
