/*
 * Receives screen on, screen off and unlock events, each with the context of the ScreenObserver
 * that forwards them.
 */
package com.daldania.lock.receiver;

import android.content.Context;

public interface ScreenStateListener {
    void onScreenOn(Context context);

    void onScreenOff(Context context);

    void onUserPresent(Context context);
}
