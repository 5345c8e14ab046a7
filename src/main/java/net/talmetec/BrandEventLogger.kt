/*
 * Passes an event on to the given logger after putting Build.BRAND into its params under brand,
 * which also changes the caller's params object.
 */
package net.talmetec

import android.os.Build

object BrandEventLogger {

    /**
     * Logs the event with the device brand added to its params.
     */
    fun logEventWithBrand(logger: EventLogger, name: String, params: EventParams) {
        logger.logEvent(name, params.with(KEY_BRAND, Build.BRAND ?: ""))
    }

    private const val KEY_BRAND = "brand"
}
