/*
 * Cancels the scheduled register job once the main service is running. If no JobScheduler service
 * is returned, it returns without doing anything.
 */
package com

import android.app.job.JobScheduler
import android.content.Context

import com.squareup.module.legacy.alive.job.RegisterJobUtils

class KeepAliveHelper {

    companion object {
        /**
         * The main keep-alive service is running again: the restart job that its last onDestroy
         * scheduled is no longer needed.
         */
        fun onMainServiceStart(context: Context) {
            // The safe cast combined with the elvis return means a null system service ends the
            // call before cancel is reached.
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler? ?: return
            scheduler.cancel(RegisterJobUtils.JOB_ID_REGISTER)
        }
    }
}
