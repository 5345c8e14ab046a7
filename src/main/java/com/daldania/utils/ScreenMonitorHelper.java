/*
 * Controls ScreenMonitor's polling directly through its fields: polling runs as MSG_CHECK messages
 * on screenMonitorHandler, and sreenBroadcastReceiver being non-null shows the monitor is running.
 */
package com.daldania.utils;

import com.main.ScreenMonitor;

/**
 * Pauses and resumes the 500 ms keyguard/screen polling of {@link ScreenMonitor}. Its broadcast
 * receiver keeps running while polling is paused. Main thread only.
 */
public class ScreenMonitorHelper {

    public static void pause() {
        ScreenMonitor monitor = ScreenMonitor.getInstance();
        // removeMessages drops every queued MSG_CHECK, so no check runs until resume sends a new
        // one.
        monitor.screenMonitorHandler.removeMessages(ScreenMonitor.MSG_CHECK);
    }

    /**
     * Restarts polling only while the monitor is running (its receiver is registered) and no poll
     * is already queued.
     */
    public static void resume() {
        ScreenMonitor monitor = ScreenMonitor.getInstance();
        // The hasMessages check means a resume without an earlier pause adds no second MSG_CHECK
        // to the queue.
        if (monitor.sreenBroadcastReceiver != null
                && !monitor.screenMonitorHandler.hasMessages(ScreenMonitor.MSG_CHECK)) {
            monitor.screenMonitorHandler.sendEmptyMessage(ScreenMonitor.MSG_CHECK);
        }
    }
}
