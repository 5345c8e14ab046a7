/*
 * Reads and writes long values in the private app_settings preferences file through one instance,
 * created from BaseApp's context on the first use of app. Writes go through apply, so memory is
 * updated at once and the disk later.
 */
package net.settings

import android.content.Context
import android.content.SharedPreferences

import net.talrolor.BaseApp

/**
 * Settings kept on the device.
 */
class AppSettings private constructor(private val prefs: SharedPreferences) {

    fun readLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun writeLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    companion object {
        val app: AppSettings by lazy {
            AppSettings(BaseApp.get().getSharedPreferences("app_settings", Context.MODE_PRIVATE))
        }
    }
}
