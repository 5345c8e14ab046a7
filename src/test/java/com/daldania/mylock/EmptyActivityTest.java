package com.daldania.mylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void opensATenPixelWindowThatTakesNoInput() {
        EmptyActivity.launcherEmptyActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertSame(activity, EmptyActivity.emptyActivity);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(10, params.width);
        assertEquals(10, params.height);
        int noInput = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(noInput, params.flags & noInput);
    }
}
