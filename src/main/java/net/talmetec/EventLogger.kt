/*
 * The calls through which code records named events, events with params, errors, activity pause
 * and resume, and page shows.
 */
package net.talmetec

import android.app.Activity

interface EventLogger {
    fun logEvent(name: String)
    fun logEvent(name: String, params: EventParams)
    fun reportError(error: Throwable)
    fun logActivityPause(activity: Activity)
    fun logActivityResume(activity: Activity)
    fun logPageShow(page: UiPage)
}
