/*
 * Robolectric test of SplashActivity on a warm start. With the agreement stored and a user id
 * registered against the local LbServer, SplashActivity.start called from the game host opens the
 * splash as a new task. The splash then shows no dialog, renders the splash ad into its container
 * and finishes after the ad ends. It borrows LauncherActivityTest.runUntil for its clock steps.
 */
package com.daldania.lb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lb.net.request.LbAdRequest;

import org.cocos2dx.javascript.AppActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Test
    public void warmStartSplashRendersTheAdThenFinishes() {
        // A user who agreed before: the app sets itself up at once and registers.
        LbCache.saveClickAgreeAgreement();
        // init runs after the agreement is stored, matching a returning user.
        App.getInstance().init();
        // Asked again as the app does while it has no user id (a try within 5 s of the last is dropped).
        LbTesting.waitUntil("registration", () -> {
            // Retried every round until a user id is stored, for at most 20 s of wall time.
            LbAdRequest.getInstance().postRegister();
            return TokenUtils.getUserID() > 0;
        }, 20000);
        // A fully set-up host serves as the context that SplashActivity.start launches from.
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();

        SplashActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is tested with a mask, since other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Passes when no dialog was ever shown or the latest one is hidden, so no consent appears
        // on a warm start.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ViewGroup container = splash.binding.relContainer;
        // 20 ms steps keep the looper clock behind the network answer, so the ad arrives before
        // any timeout.
        LauncherActivityTest.runUntil("the splash ad", () -> container.getChildCount() > 0, 20, 20000);
        // The splash stays open while the ad is showing.
        assertFalse(splash.isFinishing());
        // 500 ms steps carry the clock through the ad's run until the splash finishes.
        LauncherActivityTest.runUntil("the splash to end", splash::isFinishing, 500, 20000);
    }
}
