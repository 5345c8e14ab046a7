/*
 * isExpire compares the wall clock with a stored timestamp. For example, lastMs 1000 with
 * intervalMs 500 is not expired at exactly 1500 and is expired from 1501 on.
 */
package com.utils

object BaseUtils {

    /**
     * True once more than intervalMs has passed since lastMs (a System.currentTimeMillis() value).
     */
    fun isExpire(lastMs: Long, intervalMs: Long): Boolean {
        return System.currentTimeMillis() - lastMs > intervalMs
    }
}
