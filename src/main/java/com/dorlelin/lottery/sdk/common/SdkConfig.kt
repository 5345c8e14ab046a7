/*
 * A Kotlin object, so a single instance holds the SDK's context and log for the whole process.
 */
package com.dorlelin.lottery.sdk.common

import android.content.Context
import android.util.Log

/**
 * SDK-wide settings: the application context and the SDK's log, which prints only after
 * setLog(true).
 */
object SdkConfig {

    var context: Context? = null
        /**
         * Only init can set it, and it stays null until init runs.
         */
        private set

    val log = SdkLog()

    fun init(context: Context) {
        // Using applicationContext keeps a passed-in Activity from being held by this object; if
        // it is null, the given context is kept instead.
        this.context = context.applicationContext ?: context
    }

    fun setLog(isOpen: Boolean) {
        log.enabled = isOpen
    }

    class SdkLog {
        /**
         * Volatile, so a setLog on one thread is seen by log calls on other threads.
         */
        @Volatile
        var enabled = false

        fun log(msg: String) {
            if (enabled) {
                Log.d(TAG, msg)
            }
        }
    }

    private const val TAG = "LotterySdk"
}
