package com.daldania.lb.delay

import com.daldania.basecommon.utils.MMKVUtil

/**
 * Remembers that the user opened the user agreement or the privacy policy, and when; the
 * keep-alive features are held back (delayed) for such a user.
 */
object DelayAliveManager {
    private const val KEY_CLICK_URL = "key_delay_alive_click_url"
    private const val KEY_CLICK_URL_TIME = "key_delay_alive_click_url_time"

    /**
     * Called each time the agreement or privacy page is opened.
     */
    fun setClickUrl() {
        MMKVUtil.set(KEY_CLICK_URL, true)
        MMKVUtil.set(KEY_CLICK_URL_TIME, System.currentTimeMillis())
    }
}
