/*
 * Robolectric tests of AppActivityGame. The first follows a dev-build launcher to this screen,
 * then checks that creating the screen clears the first-start flag and that tv_to_main leads to
 * MainActivity. The second checks that a fifth title tap within a second reveals the app info.
 */
package com.daldania.lb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityGameTest {

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void devBuildLauncherOpensItAndItEndsTheFirstStart() {
        // Set before App init and before the launcher starts, so both see a dev build when they
        // choose the next screen.
        BaseCommonUtil.isDev = true; // as App sets it for a dev build (DADA_ENVIRONMENT 1)
        // The agreement is stored up front so the launcher does not stop at its consent dialog.
        LbCache.saveClickAgreeAgreement();
        App.getInstance().init();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Each round idles 200 ms of looper time so the launcher's delayed steps fall due. peek
        // leaves the intent in place for getNextStartedActivity below.
        LbTesting.waitUntil("the next screen", () -> {
            idle(200);
            return shadowOf(launcher).peekNextStartedActivity() != null;
        }, 30000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivityGame.class.getName(), next.getComponent().getClassName());

        // The flag survives the launcher and is cleared only when AppActivityGame is created,
        // which the next two lines bracket.
        assertTrue(LbCache.isFirstStartApp());
        AppActivityGame game = Robolectric.buildActivity(AppActivityGame.class, next).setup().get();
        assertFalse(LbCache.isFirstStartApp());
        game.findViewById(R.id.tv_to_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveTitleTapsWithinASecondShowTheAppInfo() {
        // Moves the uptime clock well past zero before any tap is timed.
        idle(5000); // a device that has been up a while
        AppActivityGame game = Robolectric.buildActivity(AppActivityGame.class).setup().get();
        View title = game.findViewById(R.id.tv_title);
        TextView info = game.findViewById(R.id.tv_app_info);
        // Taps land at 0, 200, 400 and 600 ms, and the fifth at 800 ms, all within one second; the
        // info must still be hidden after four taps.
        for (int i = 0; i < 4; i++) {
            title.performClick();
            idle(200);
        }
        assertEquals(View.GONE, info.getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(info.getText().length() > 0);
    }
}
