/*
 * Sets up and queries the three notification channels this app uses, and keeps a per-channel
 * opened flag in private SharedPreferences. Channel importance lookups fall back to
 * IMPORTANCE_DEFAULT whenever the system has no channel information, so a channel counts as
 * disabled only when the system reports IMPORTANCE_NONE for it. A reflective AppOps check answers
 * whether posting notifications is allowed, and it defaults to true when that check cannot run.
 */
package com.daldania.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DemoNotificationUtil {
    private static final String PREFERENCES_NAME = "app_notification";
    private static final String CHANNEL_ID_PREFIX = "channelId_";
    public static final String Channel_Id_Core = "Channel_Id_Core";
    public static final String Channel_Id_Tools = "Channel_Id_Tools";
    public static final String Channel_Id_Recommend = "Channel_Id_Recommend";
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean areNotificationsEnabled(final Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) return true;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = AppOpsManager.class;
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow"
                    , Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is static, so the object passed to Field.get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException | InvocationTargetException ignored) {
        }
        return  true;
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every preference read and write here goes to this private file, so flags from
        // lastChannelOpened and setChannelOpened share it.
        return context.getSharedPreferences("#CONF_NT", Context.MODE_PRIVATE);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channelCore = new NotificationChannel(Channel_Id_Core, "#CORE",
                NotificationManager.IMPORTANCE_LOW);
        NotificationChannel channelTools = new NotificationChannel(Channel_Id_Tools, "#TOOLS",
                NotificationManager.IMPORTANCE_LOW);
        NotificationChannel channelRecommend = new NotificationChannel(Channel_Id_Recommend, "#RECOMMEND",
                NotificationManager.IMPORTANCE_LOW);
        channelCore.setDescription("#DESCRIPTION");
        channelTools.setDescription("#DESCRIPTION");
        channelRecommend.setDescription("#DESCRIPTION");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channelCore);
            notificationManager.createNotificationChannel(channelTools);
            notificationManager.createNotificationChannel(channelRecommend);
        }
    }

    /**
     * Below 8.0, with no NotificationManager, or for an unknown id the result is
     * IMPORTANCE_DEFAULT, so a channel that was never created reads as enabled.
     */
    public static int getChannelImportance(Context context, String channelId) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return importance;
        }
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return importance;
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        if (notificationChannel == null) {
            return importance;
        }
        return notificationChannel.getImportance();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelDisabled(Context context, String channelId) {
        // True only for IMPORTANCE_NONE; LOW or MIN still count as enabled.
        return getChannelImportance(context, channelId) == NotificationManager.IMPORTANCE_NONE;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean lastChannelOpened(Context context, String channelId) {
        // For Channel_Id_Core the key is "channelId_Channel_Id_Core"; a channel that was never
        // stored reads as true.
        String key = CHANNEL_ID_PREFIX + channelId;
        return getPreferences(context).getBoolean(key, true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setChannelOpened(Context context, String channelId, boolean opened) {
        String key = CHANNEL_ID_PREFIX + channelId;
        // apply writes to disk asynchronously, but a read in the same process sees the new value
        // at once.
        getPreferences(context).edit().putBoolean(key, opened).apply();
    }
}
