/*
 * Keeps one timestamp per event kind in static fields shared by the whole process, all guarded by
 * the class lock through synchronized. Each check compares the elapsed-realtime clock with the
 * stored stamp and then overwrites the stamp. Because of that, a stream of events each less than
 * the window apart keeps reporting fast. Example: screen on at 10000 ms, again at 11500 ms gives
 * true (1500 < 2000), and again at 14000 ms gives false, since the stamp moved to 11500.
 */
package com.daldania.lock.utils;

import android.os.SystemClock;

/**
 * Debounce checks: each returns true when the same kind of event came less than its window ago,
 * and stamps the time of this call either way.
 */
public class LockFastTime {
    private static final long SCREEN_WINDOW_MS = 2000;
    private static final long HOME_WINDOW_MS = 1000;
    private static final long ALWAYS_WINDOW_MS = 1000;

    /**
     * elapsedRealtime never returns a negative value, so -1 can never be mistaken for a real
     * stamp.
     */
    private static long lastScreenOn = -1;
    private static long lastScreenOff = -1;
    private static long lastHomePress = -1;
    private static long lastAlwaysScreenOn = -1;
    private static long lastAlwaysScreenOff = -1;

    public static synchronized boolean isFastScreenOn() {
        boolean fast = isWithin(lastScreenOn, SCREEN_WINDOW_MS);
        // elapsedRealtime counts from boot, including deep sleep, and ignores wall-clock changes,
        // so changing the phone's time cannot shift a window.
        lastScreenOn = SystemClock.elapsedRealtime();
        return fast;
    }

    public static synchronized boolean isFastScreenOff() {
        boolean fast = isWithin(lastScreenOff, SCREEN_WINDOW_MS);
        lastScreenOff = SystemClock.elapsedRealtime();
        return fast;
    }

    public static synchronized boolean isHomePress() {
        boolean fast = isWithin(lastHomePress, HOME_WINDOW_MS);
        lastHomePress = SystemClock.elapsedRealtime();
        return fast;
    }

    public static synchronized boolean isFastAlwaysScreenOn() {
        boolean fast = isWithin(lastAlwaysScreenOn, ALWAYS_WINDOW_MS);
        lastAlwaysScreenOn = SystemClock.elapsedRealtime();
        return fast;
    }

    public static synchronized boolean isFastAlwaysScreenOff() {
        boolean fast = isWithin(lastAlwaysScreenOff, ALWAYS_WINDOW_MS);
        lastAlwaysScreenOff = SystemClock.elapsedRealtime();
        return fast;
    }

    private static boolean isWithin(long last, long windowMs) {
        // -1: no earlier event, so the first one is never fast.
        return last >= 0 && SystemClock.elapsedRealtime() - last < windowMs;
    }
}
