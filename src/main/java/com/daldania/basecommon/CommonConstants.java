package com.daldania.basecommon;

import android.content.Intent;

/**
 * Broadcast actions, as compile-time constants so that receivers can switch on them.
 */
public class CommonConstants {

    /** Screen turned on. */
    public static final String A3 = Intent.ACTION_SCREEN_ON;
    /** Screen turned off. */
    public static final String A4 = Intent.ACTION_SCREEN_OFF;
    /** Keyguard gone, user is present. */
    public static final String A6 = Intent.ACTION_USER_PRESENT;
    /** System dialogs (e.g. recent apps on the home key) asked to close. */
    public static final String A7 = Intent.ACTION_CLOSE_SYSTEM_DIALOGS;

    /** Battery state changed (sticky broadcast). */
    public static final String A11 = Intent.ACTION_BATTERY_CHANGED;
    /** Battery low. */
    public static final String A12 = Intent.ACTION_BATTERY_LOW;
    /** Battery okay again after low. */
    public static final String A13 = Intent.ACTION_BATTERY_OKAY;
    /** Charger plugged in. */
    public static final String A14 = Intent.ACTION_POWER_CONNECTED;
    /** Charger unplugged. */
    public static final String A15 = Intent.ACTION_POWER_DISCONNECTED;
}
