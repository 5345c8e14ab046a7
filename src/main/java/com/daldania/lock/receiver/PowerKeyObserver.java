/*
 * Calls OnPowerKeyListener.onPowerKeyPressed each time the screen turns off, whatever caused it,
 * through a receiver registered only for ACTION_SCREEN_OFF. The filter is built once in the
 * constructor and reused on every registration. registerReceiver and unRegisterReceiver pair
 * around the receiver field as in PackageObserver, so repeating either call does nothing.
 */
package com.daldania.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports a press of the power key, seen as the screen going off.
 */
public class PowerKeyObserver {
    private final Context context;
    private final IntentFilter intentFilter;
    private OnPowerKeyListener onPowerKeyListener;
    private PowerKeyBroadcastReceiver receiver;

    public PowerKeyObserver(Context context) {
        this.context = context;
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, which is why
        // this observer registers through the context.
        intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * Despite its name, this sets the screen-off listener; it is read on each broadcast, so it may
     * also be set after registering.
     */
    public void setHomeKeyListener(OnPowerKeyListener listener) {
        onPowerKeyListener = listener;
    }

    /**
     * Registers once; a second call while registered does nothing.
     */
    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new PowerKeyBroadcastReceiver();
        context.registerReceiver(receiver, intentFilter);
    }

    public void unRegisterReceiver() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public interface OnPowerKeyListener {
        void onPowerKeyPressed();
    }

    private class PowerKeyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again so that only a screen-off intent reaches the listener.
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                    && onPowerKeyListener != null) {
                onPowerKeyListener.onPowerKeyPressed();
            }
        }
    }
}
