/*
 * Forwards the system screen-on, screen-off and user-present broadcasts to a ScreenMonitor. Each
 * received action is logged, copied into the monitor's isScreenOn and isInteractive fields, and
 * posted as a message to the monitor's main-looper handler, which decides whether listeners hear
 * about it.
 */
package com.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.talmetec.EventParams;
import net.talrolor.BaseApp;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "ALIVE2." + ScreenMonitor.class.getSimpleName();

    private final ScreenMonitor monitor;

    public ScreenBroadcastReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action becomes "NA", so the String switch never sees null, which
        // would throw; "NA" matches no case and is only logged.
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            action = "NA";
        }
        BaseApp.instance.getEventLogger().logEvent(ScreenMonitor.EVENT_SCREEN_MONITOR_RECEIVE, new EventParams("action", action));
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                monitor.isInteractive = true;
                monitor.isScreenOn = true;
                monitor.screenMonitorHandler.sendEmptyMessage(ScreenMonitor.MSG_USER_PRESENT);
                break;
            case Intent.ACTION_SCREEN_OFF:
                monitor.isInteractive = false;
                monitor.isScreenOn = false;
                monitor.screenMonitorHandler.sendEmptyMessage(ScreenMonitor.MSG_SCREEN_OFF);
                break;
            case Intent.ACTION_SCREEN_ON:
                // Screen-on leaves isInteractive unchanged because the keyguard may still be
                // locked; only user-present marks it interactive.
                monitor.screenMonitorHandler.sendEmptyMessage(ScreenMonitor.MSG_SCREEN_ON);
                monitor.isScreenOn = true;
                break;
        }
    }
}
