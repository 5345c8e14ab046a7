/*
 * Implements EventLogger by writing each event to the debug log under the tag EventLogger, and
 * each error to the error log with its stack trace. Activity pause and resume become named events
 * that carry the activity's simple class name. A page show is logged the same way and is also
 * handed to RtEventQueue, which sends it only once init has run.
 */
package net.talmetec

import android.app.Activity
import android.util.Log

import net.talmetec.realtime.RtEvent
import net.talmetec.realtime.RtEventQueue

/**
 * The default logger: events go to the log only; a page show is also sent as a real-time event.
 */
class DummyEventLogger : EventLogger {

    override fun logEvent(name: String) {
        Log.d(TAG, name)
    }

    override fun logEvent(name: String, params: EventParams) {
        Log.d(TAG, "$name $params")
    }

    override fun reportError(error: Throwable) {
        Log.e(TAG, "error", error)
    }

    override fun logActivityPause(activity: Activity) {
        logEvent(EVENT_ACTIVITY_PAUSE, EventParams(KEY_ACTIVITY, activity.javaClass.simpleName))
    }

    override fun logActivityResume(activity: Activity) {
        logEvent(EVENT_ACTIVITY_RESUME, EventParams(KEY_ACTIVITY, activity.javaClass.simpleName))
    }

    override fun logPageShow(page: UiPage) {
        val name = page.javaClass.simpleName
        logEvent(EVENT_PAGE_SHOW, EventParams(RtEvent.KEY_PAGE_NAME, name))
        // The same simple class name serves as the page name in both the logged event and the
        // real-time event.
        RtEventQueue.send(RtEvent.ofPageBehavior(RtEvent.RT_PAGE_BEHAVIOR_SHOW, name))
    }

    companion object {
        const val TAG = "EventLogger"
        const val EVENT_ACTIVITY_PAUSE = "activity_pause"
        const val EVENT_ACTIVITY_RESUME = "activity_resume"
        const val EVENT_PAGE_SHOW = "page_show"
        const val KEY_ACTIVITY = "activity"
    }
}
