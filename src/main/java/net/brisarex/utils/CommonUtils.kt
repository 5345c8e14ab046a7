/*
 * Small checks for Android components: whether the current process is the app's main one, the
 * current thread, and the screen state.
 */
package net.brisarex.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.PowerManager
import android.os.Process

object CommonUtils {

    fun isMainProcess(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        // If the process list is unavailable or lacks this pid, the answer is true, so code meant
        // for the main process still runs.
        return name == null || name == context.packageName
    }

    fun mainThreadOrThrow() {
        // Off the main thread, check throws IllegalStateException with this message.
        check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }

    /**
     * Null when the power service is not available.
     */
    fun isScreenOn(context: Context): Boolean? {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return null
        return pm.isInteractive
    }
}
