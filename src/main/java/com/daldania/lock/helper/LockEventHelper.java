/*
 * Static hub that forwards lock-screen, screen, power, package, call and home-key events to one
 * registered AliveListener, and decides through ScreenLockerSettings whether a lock screen should
 * be shown. Many hooks have empty bodies here, so calling them has no effect. Each forwarding
 * method checks that a listener is registered first, so events that arrive before
 * registerLockEventObser are dropped. The "always" screen events are filtered by LockFastTime, and
 * the off/on pair is also debounced over a 10-second window using two static fields.
 */
package com.daldania.lock.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daldania.lock.utils.LockFastTime;

import screen.locker.settings.ScreenLockerSettings;

public class LockEventHelper {

    /**
     * The single receiver of forwarded events; it stays null until registerLockEventObser is
     * called, and a later registration replaces the earlier one.
     */
    private static AliveListener listener;
    /**
     * Wall-clock time of the last forwarded onScreenOffAlways(true), used for the 10-second
     * window.
     */
    private static long lastScreenOffTime;
    /**
     * Value of off from the last call that passed the LockFastTime filter.
     */
    private static boolean lastScreenOff;
    public static boolean useNewMethod() {
        return true;
    }

    public static void onLockComplete(Activity lockActivity, int showType) {
    }

    //关屏时候
    public static void onScreenOff(Context context) {
    }

    //亮屏时候
    public static void onScreenOn(Context context) {
    }

    public static void onLockShow(Context context, int showType) {
    }

    public static void onLockRefresh() {
    }

    public static void onUserPresent(Context context) {
        if (listener != null) {
            listener.onUserPresent(context);
        }
    }


    public static boolean getHomeRecentapps(Context context) {
        return true;
    }

    public static boolean getHomeGesture(Context context) {
        return true;
    }

    public static void onRecentAppsShow() {
    }

    public static void onHomeKeyPressed(Context context) {
    }

    public static void onHomeKeyPressedFirst(Context context) {
        // Repeated home presses for which LockFastTime.isHomePress() is true are dropped, so the
        // listener only sees presses that pass this check.
        if (LockFastTime.isHomePress()) {
            return;
        }
        if (listener != null) {
            listener.onHomeKeyPressedFirst(context);
        }
    }

    public static void onPackageChange(Context context, Intent inte) {
        if (listener != null) {
            listener.onPackageChange(context, inte);
        }
    }

    public static void onPowerStateChanged() {
        if (listener != null) {
            listener.onPowerStateChanged();
        }
    }

    public static void onPullFailed(String msg) {
    }

    public static void onActivityransfer(String activityName) {
    }

    public static void onStatePowerConnected() {
        if (listener != null) {
            listener.onStatePowerConnected();
        }
    }

    public static void onStatePowerDisconnected() {
        if (listener != null) {
            listener.onStatePowerDisconnected();
        }
    }

    public static void onScreenOnAlways() {
        if (listener == null)
            return;
        if (!LockFastTime.isFastAlwaysScreenOn()) {
            listener.onScreenOnAlways();
        }
    }

    /**
     * A call with off true is forwarded and stamps the time; a call with false that follows a true
     * within 10 s is swallowed. Example: true at t=0 is forwarded, false at t=4 s is dropped,
     * while false at t=12 s is forwarded. Both cases invoke the same listener method. Calls
     * rejected by LockFastTime leave lastScreenOff and the time unchanged.
     */
    public static void onScreenOffAlways(boolean off) {
        if (listener == null)
            return;
        if (!LockFastTime.isFastAlwaysScreenOff()) {
            if (off){
                listener.onScreenOffAlways();
                lastScreenOffTime = System.currentTimeMillis();
            }else {
                if (lastScreenOff && System.currentTimeMillis() - lastScreenOffTime < 10 * 1000) {
                    // 抛弃10秒内只响应一次开屏事件
                }else {
                    listener.onScreenOffAlways();
                }
            }
            lastScreenOff = off;
        }
    }

    /**
     * Exactly one of the two callbacks runs, synchronously on the caller's thread, based only on
     * whether the locker setting is enabled.
     */
    public static void shouldShowLock(IShouldShowLock lock) {
        if (ScreenLockerSettings.INSTANCE.isEnabled()) {
            lock.showLock();
        } else {
            lock.dontShowLock();
        }
    }

    public static void onLockFinish(Activity context, int showType) {
    }

    public static void onOnePxShow(Context context) {
    }



    public static void onCallEnd(int slotId, int callState) {
        if (listener != null) {
            listener.onCallEnd(slotId, callState);
        }
    }

    /**
     * Keeps only the reference; passing null stops all forwarding.
     */
    public static void registerLockEventObser(AliveListener inListenrt) {
        listener = inListenrt;
    }



}
