/*
 * Builds one JobInfo for RegisterJobService and hands it to the system JobScheduler. Any failure,
 * including a missing scheduler service, returns quietly without scheduling.
 */
package com.squareup.module.legacy.alive.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the job that starts the keep-alive service again after it was destroyed.
 */
public class RegisterJobUtils {
    public static final int JOB_ID_REGISTER = 0x4A1;
    /** The job runs no sooner than this after the service went down, and no later than 12 times it. */
    private static final long RESTART_DELAY_MS = 5 * 1000;

    /**
     * Replaces a pending job with the same id, so repeated calls leave one job.
     */
    public static void scheduleRegisterJob(Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler == null) {
                return;
            }
            // With RESTART_DELAY_MS at 5000, the job may run from 5 s to 60 s after this call,
            // with no network or charging constraint set.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID_REGISTER, new ComponentName(context, RegisterJobService.class))
                    .setMinimumLatency(RESTART_DELAY_MS)
                    .setOverrideDeadline(RESTART_DELAY_MS * 12)
                    .build();
            scheduler.schedule(jobInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
