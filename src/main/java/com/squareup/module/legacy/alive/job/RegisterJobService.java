/*
 * Job run by the system scheduler. It starts DemoNotificationService as a foreground service when
 * the service's mDestroyed flag says it is down, and does nothing otherwise.
 */
package com.squareup.module.legacy.alive.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.daldania.service.DemoNotificationService;

/**
 * The register job: starts DemoNotificationService again when it is not running.
 */
public class RegisterJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (DemoNotificationService.mDestroyed) {
            try {
                ContextCompat.startForegroundService(this, new Intent(this, DemoNotificationService.class));
            } catch (Exception e) {
                // Background start refused (Android 12+ outside an exempt state): the next
                // service start will do.
                e.printStackTrace();
            }
        }
        // Nothing runs on after this method.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the scheduler not to reschedule the job after it has been stopped.
        return false;
    }
}
