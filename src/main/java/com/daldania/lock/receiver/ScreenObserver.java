/*
 * Adapts the shared ScreenMonitor singleton to a ScreenStateListener. begin wraps the listener in
 * one ScreenMonitor.Listener, keeps it in monitorListener and registers it; end unregisters it.
 * Only one wrapper is registered at a time, because begin drops the previous one first. Each
 * forwarded event adds this observer's context as its argument.
 */
package com.daldania.lock.receiver;

import android.content.Context;

import com.main.ScreenMonitor;

/**
 * Hands the screen events of {@link ScreenMonitor} (system broadcasts plus polling, each change
 * delivered once) to a {@link ScreenStateListener}, with the context this observer was made with.
 */
public class ScreenObserver {
    private final Context context;
    private ScreenMonitor.Listener monitorListener;

    public ScreenObserver(Context context) {
        this.context = context;
    }

    /**
     * Main thread only, like ScreenMonitor.register. A second call replaces the first listener.
     */
    public void begin(final ScreenStateListener listener) {
        if (monitorListener != null) {
            // Unregistering the old wrapper before building the new one keeps the earlier listener
            // from getting events after it has been replaced.
            ScreenMonitor.getInstance().unregister(monitorListener, null);
        }
        monitorListener = new ScreenMonitor.Listener() {
            @Override
            public void onScreenOff() {
                listener.onScreenOff(context);
            }

            @Override
            public void onScreenOn() {
                listener.onScreenOn(context);
            }

            @Override
            public void onUserPresent() {
                listener.onUserPresent(context);
            }
        };
        ScreenMonitor.getInstance().register(monitorListener, null);
    }

    /**
     * Main thread only. Stops the events that begin asked for.
     */
    public void end() {
        if (monitorListener != null) {
            ScreenMonitor.getInstance().unregister(monitorListener, null);
            // Cleared so that a later end does nothing and begin does not unregister this wrapper
            // a second time.
            monitorListener = null;
        }
    }
}
