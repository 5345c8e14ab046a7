package com.daldania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoNotificationUtilTest {

    @Test
    public void createsTheThreeChannelsWithLowImportance() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                DemoNotificationUtil.getChannelImportance(context, DemoNotificationUtil.Channel_Id_Core));

        DemoNotificationUtil.createNotificationChannel(context);

        for (String id : new String[]{DemoNotificationUtil.Channel_Id_Core,
                DemoNotificationUtil.Channel_Id_Tools, DemoNotificationUtil.Channel_Id_Recommend}) {
            assertEquals(NotificationManager.IMPORTANCE_LOW, DemoNotificationUtil.getChannelImportance(context, id));
            assertFalse(DemoNotificationUtil.isChannelDisabled(context, id));
        }
    }
}
