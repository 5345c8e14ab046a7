package com.daldania.mylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    /** The app's receiver, registered once the user agreed: screen off opens the window, user present ends it. */
    @Test
    public void screenOffOpensATenPixelWindowThatTakesNoInputAndUserPresentEndsIt() {
        LbCache.saveClickAgreeAgreement();
        App.getInstance().init();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (EmptyActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertNotNull("screen off opens the window", intent);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertSame(activity, EmptyActivity.emptyActivity);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(10, params.width);
        assertEquals(10, params.height);
        int noInput = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(noInput, params.flags & noInput);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
