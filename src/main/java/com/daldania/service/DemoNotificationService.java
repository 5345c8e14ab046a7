/*
 * Runs a foreground service that keeps one ongoing notification, id 88, built from a custom
 * RemoteViews layout. onCreate creates the channels on Android 8.0+ and starts in the foreground,
 * and each onStartCommand restarts a Timer that re-posts the cached notification every 20 seconds
 * except every third tick. onDestroy removes the foreground notification, posts it again through
 * NotificationManager, and on 8.0+ schedules a job through RegisterJobUtils. The static
 * notification and tick count are shared by all instances and by the Timer thread.
 */
package com.daldania.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.KeepAliveHelper;
import com.squareup.module.legacy.alive.job.RegisterJobUtils;
import com.daldania.lock.R;

import java.util.Timer;
import java.util.TimerTask;

import net.talrolor.BaseApp;

public class DemoNotificationService extends Service {
    /**
     * Static cache reused by later updates and by onDestroy, so a rebuild only happens when it is
     * null or a rebuild is requested.
     */
    private static Notification notification;
    private Timer timer;
    /**
     * Static, so the skip pattern carries on across timer restarts and service instances instead
     * of starting over.
     */
    private static int tickCount = 0;
    /**
     * Public static flag that other code can poll: false from the start of onCreate until the
     * start of onDestroy.
     */
    public static boolean mDestroyed = true;
    public static final String FROM_TORCH_TOGGLE = "from_torch_toggle";
    public static final int Notification_Id_Fixed = 88;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        mDestroyed = false;
        super.onCreate();
        // Failures in channel creation or building are reported rather than thrown, so the service
        // still reaches the KeepAliveHelper call even without a foreground notification.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DemoNotificationUtil.createNotificationChannel(this);
            }
            // 创建一个包含着自定义布局的 notification
            notification = buildNotification(this);
            // 开始一个前台service的方法
            if (notification != null) {
                startForeground(Notification_Id_Fixed, notification);
            }
        } catch (Exception e) {
            BaseApp.instance.getEventLogger().reportError(e);
        }

        KeepAliveHelper.Companion.onMainServiceStart(this);
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
        // Removes the foreground notification; the repost below puts the same id back, so it stays
        // visible after the service ends.
        stopForeground(true);
        // 如果版本大于等于 Android8.0 开启后台服务进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RegisterJobUtils.scheduleRegisterJob(this);
        }
        // The Timer thread would otherwise keep posting after destruction.
        if (timer != null) {
            timer.cancel();
        }
        try {
            // The cache may be null if the build in onCreate failed, so one more build is tried
            // here.
            if (notification == null) {
                notification = buildNotification(this);
            }
            if (notification != null) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(Notification_Id_Fixed, notification);
            }
        } catch (Exception e) {
            BaseApp.instance.getEventLogger().reportError(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command replaces the running timer, so repeated starts never leave more than
        // one timer running in this instance.
        startTimer();
        // Returns whatever the base Service returns, so restart-after-kill behaviour is the
        // platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    public void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                // 每三次跳过一次刷新
                if (tickCount % 3 != 0) {
                    updateNotification(false);
                }
            }
        }, 1000, 20 * 1000);
    }

    /**
     * Runs on the Timer thread. Passing true forces a fresh build; notifying with the fixed id
     * replaces the existing notification instead of adding one.
     */
    private void updateNotification(boolean clearRemote) {
        try {
            if (clearRemote || notification == null) {
                notification = buildNotification(this);
            }
            if (notification != null) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(Notification_Id_Fixed, notification);
            }
        } catch (Exception e) {
            BaseApp.instance.getEventLogger().reportError(e);
        }
    }

    private Notification buildNotification(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._notification_demo);
        bindRemoteViews(context, remoteViews);
        // The core channel id also serves as the group key; on 8.0+ the channel set up in
        // DemoNotificationUtil decides importance.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DemoNotificationUtil.Channel_Id_Core);
        builder = builder
                .setSmallIcon(R.mipmap.ic_launcher, 0)
                .setOngoing(true)
                .setContent(remoteViews)
                .setGroup(DemoNotificationUtil.Channel_Id_Core);
        // Priority only matters below 8.0, where channels do not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        Notification notification = null;
        try {
            notification = builder.build();
        } catch (NullPointerException e) {
            try {
                Notification.Builder builderNotification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builderNotification = new Notification.Builder(context, DemoNotificationUtil.Channel_Id_Core);
                } else {
                    builderNotification = new Notification.Builder(context);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    builderNotification.setPriority(Notification.PRIORITY_MAX);
                }
                builderNotification
                        .setSmallIcon(R.mipmap.ic_launcher, 0)
                        .setOngoing(true)
                        .setContent(remoteViews)
                        .setGroup(DemoNotificationUtil.Channel_Id_Core);
                notification = builderNotification.build();
            } catch (Exception ex) {
                notification = null;
            }
        }

        return notification;
    }

    private void bindRemoteViews(final Context context, RemoteViews remoteViews) {
    }

}
