package com.daldania.lock.helper;

import android.content.Context;
import android.content.Intent;

/**
 * The single listener that LockEventHelper forwards lock, screen, package and power events to.
 */
public interface AliveListener {
    void onUserPresent(Context context);

    void onHomeKeyPressedFirst(Context context);

    void onPackageChange(Context context, Intent intent);

    void onPowerStateChanged();

    void onStatePowerConnected();

    void onStatePowerDisconnected();

    void onScreenOnAlways();

    void onScreenOffAlways();

    void onCallEnd(int slotId, int callState);
}
