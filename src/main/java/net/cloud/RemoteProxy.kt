/*
 * Typed reads from the "remote_config" preferences of the app that BaseApp.get() returns.
 */
package net.cloud

import android.content.Context
import android.content.SharedPreferences

import net.talrolor.BaseApp

/**
 * Values that the server can set ("remote_config" on the device); a value not set reads as its default.
 */
object RemoteProxy {

    /**
     * This is a getter, so every read asks BaseApp for the preferences again rather than keeping a
     * copy.
     */
    private val prefs: SharedPreferences
        get() = BaseApp.get().getSharedPreferences("remote_config", Context.MODE_PRIVATE)

    fun readLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun readInt(key: String, def: Int): Int = prefs.getInt(key, def)
}
