package com.daldania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.squareup.module.legacy.alive.job.RegisterJobService;
import com.squareup.module.legacy.alive.job.RegisterJobUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class DemoNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private ServiceController<DemoNotificationService> service;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @After
    public void stopService() {
        // Its timer thread would otherwise run on into later tests.
        if (service != null && !DemoNotificationService.mDestroyed) {
            service.destroy();
        }
    }

    /** The start of DemoNotificationService that the app asked for since the last call, or null. */
    private Intent nextServiceStart() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (DemoNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void appStartRunsTheServiceInTheForegroundOnTheCoreChannel() {
        assertEquals("no channel yet", NotificationManager.IMPORTANCE_DEFAULT,
                DemoNotificationUtil.getChannelImportance(app, DemoNotificationUtil.Channel_Id_Core));
        LbCache.saveClickAgreeAgreement();
        App.getInstance().init();
        Intent start = nextServiceStart();
        assertNotNull("App.init starts the service", start);

        service = Robolectric.buildService(DemoNotificationService.class, start).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        assertEquals(88, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(DemoNotificationUtil.Channel_Id_Core, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        for (String id : new String[]{DemoNotificationUtil.Channel_Id_Core,
                DemoNotificationUtil.Channel_Id_Tools, DemoNotificationUtil.Channel_Id_Recommend}) {
            assertEquals(id, NotificationManager.IMPORTANCE_LOW, DemoNotificationUtil.getChannelImportance(app, id));
            assertFalse(DemoNotificationUtil.isChannelDisabled(app, id));
        }

        // The timer's first tick (1 s after the start command, then every 20 s) posts it again.
        nm.cancel(DemoNotificationService.Notification_Id_Fixed);
        assertNull(shadowOf(nm).getNotification(DemoNotificationService.Notification_Id_Fixed));
        LbTesting.waitUntil("the timer's post", () ->
                shadowOf(nm).getNotification(DemoNotificationService.Notification_Id_Fixed) != null, 5000);
    }

    @Test
    public void destroyedServiceIsStartedAgainByTheRegisterJob() {
        service = Robolectric.buildService(DemoNotificationService.class).create();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertNull(scheduler.getPendingJob(RegisterJobUtils.JOB_ID_REGISTER));
        service.destroy();

        assertTrue(DemoNotificationService.mDestroyed);
        assertNotNull("the notification stays", shadowOf(nm).getNotification(DemoNotificationService.Notification_Id_Fixed));
        JobInfo job = scheduler.getPendingJob(RegisterJobUtils.JOB_ID_REGISTER);
        assertNotNull("destroying schedules the register job", job);
        assertEquals(RegisterJobService.class.getName(), job.getService().getClassName());

        // The job starts the service again; the new service drops the job.
        Robolectric.buildService(RegisterJobService.class).create().get().onStartJob(null);
        Intent restart = nextServiceStart();
        assertNotNull(restart);
        service = Robolectric.buildService(DemoNotificationService.class, restart).create();
        assertFalse(DemoNotificationService.mDestroyed);
        assertNull(scheduler.getPendingJob(RegisterJobUtils.JOB_ID_REGISTER));
    }
}
