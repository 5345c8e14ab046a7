/*
 * Runs when an activity is created. Only on API 26, it clears the fixed orientation of an activity
 * whose theme is translucent or floating, by writing to its ActivityInfo through reflection.
 */
package net.component

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity fixes its orientation; such an activity gets an unspecified one.
 */
object FixScreenUtil {

    fun fixOnCreate(activity: Activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return
        }
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(activity) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            // The field is framework-internal; without it the activity keeps its orientation.
        }
    }

    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        val a = activity.obtainStyledAttributes(intArrayOf(
            android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating))
        // Indexes 0 and 1 follow the order of the attribute array above, and an attribute the
        // theme does not set reads as false.
        val result = a.getBoolean(0, false) || a.getBoolean(1, false)
        // recycle returns the TypedArray to its pool, so both values are read into result first.
        a.recycle()
        return result
    }
}
