/*
 * Turns package install and uninstall broadcasts into calls on one OnApkChangeListener. A caller
 * sets the listener and calls registerReceiver, which attaches an ApkChangeReceiver to the context
 * for the package added and removed actions; unRegisterReceiver detaches it. The receiver field is
 * both the registration and the guard, so either call can be repeated safely. The listener is read
 * each time a broadcast arrives, so it can be set before or after registering. Events that arrive
 * while no listener is set are dropped.
 */
package com.daldania.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports apps being installed or removed. An update (remove + add with EXTRA_REPLACING) is not
 * reported.
 */
public class PackageObserver {
    private final Context context;
    private OnApkChangeListener onApkChangeListener;
    private ApkChangeReceiver receiver;

    public PackageObserver(Context context) {
        this.context = context;
    }

    public void setOnApkChangeListener(OnApkChangeListener listener) {
        onApkChangeListener = listener;
    }

    /**
     * Registers once; a second call while registered does nothing.
     */
    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package as a package: data URI, so a filter without this
        // scheme would match none of them.
        filter.addDataScheme("package");
        receiver = new ApkChangeReceiver();
        context.registerReceiver(receiver, filter);
    }

    public void unRegisterReceiver() {
        if (receiver == null) {
            return;
        }
        try {
            // An IllegalArgumentException here, thrown when the receiver is not registered with
            // this context, is printed and swallowed so the field below is still cleared.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public interface OnApkChangeListener {
        void onAppAdded();

        void onAppRemoved();
    }

    private class ApkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || onApkChangeListener == null) {
                return;
            }
            // During an update the system sends removed and then added, both with EXTRA_REPLACING
            // true; skipping both keeps an update from reading as an uninstall followed by an
            // install.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                onApkChangeListener.onAppAdded();
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                onApkChangeListener.onAppRemoved();
            }
        }
    }
}
