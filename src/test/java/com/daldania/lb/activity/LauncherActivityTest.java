/*
 * Robolectric tests of LauncherActivity's start flow against the local LbServer: the consent
 * dialog and its reminder, registration, the splash ad on a later start, the splash timeout, and
 * leaving early. Choreographer is paused, so animations advance only with the looper clock;
 * runUntil moves that clock in chosen steps while waitUntil lets network threads answer.
 * agreeOnFirstStart and startConfigArrived are shared setup. The later-start tests call them first
 * so that the second launcher in the same test finds the agreement, user id and start config
 * already stored.
 */
package com.daldania.lb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.utils.CommonUtils;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.manager.PosStatus;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void framesFollowTheClock() {
        // As on a device: the launcher's timeout animation advances only as time passes (Robolectric
        // otherwise runs an animation to its end at the next idle).
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Waits while the main looper's clock runs on by stepMs each round (the launcher's delays, retries and
     * timeout run on it); small steps keep it behind the wall clock while an answer comes over the network.
     */
    static void runUntil(String what, BooleanSupplier condition, long stepMs, long timeoutMs) {
        // Each round idles stepMs of looper time, then waitUntil idles and sleeps 20 ms of wall
        // time. With stepMs 20 the looper clock gains at about wall speed. With 500 it reaches 20
        // s of looper time in 40 rounds, about a second of sleeping.
        LbTesting.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Lets a frame pass (a shown dialog binds its buttons then). */
    private static void nextFrame() {
        // 50 ms is enough looper time for one frame callback to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Whether the game host was started since the last look (the ad SDK starts its own pages too). */
    private static boolean openedGameHost(LauncherActivity launcher) {
        boolean opened = false;
        // Drains every recorded start, so a second call sees only activities started after the
        // first. Intents for other classes are dropped but still consumed.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            opened |= AppActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return opened;
    }

    /** The first start as a user goes through it: agree (confirming in the reminder), then the game host. */
    private static void agreeOnFirstStart() {
        // setup runs create, start and resume; on a first start with no agreement stored, that
        // shows the consent dialog.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // Agree with the box unticked: the reminder asks again; its agree ticks the box and goes on.
        nextFrame();
        consent.findViewById(R.id.tv_sure_agreement).performClick();
        nextFrame();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The identity check ensures that the latest dialog is a new one and not the consent
        // dialog itself.
        assertTrue(reminder != consent && reminder.isShowing());
        reminder.findViewById(R.id.tv_agree).performClick();
        // The reminder's agree ticks the box on the first dialog's own view.
        assertTrue(((CheckBox) consent.findViewById(R.id.cb_agreement)).isChecked());

        // The very first start skips the splash ad; the game host opens once registration gave a user id.
        runUntil("the game host", () -> openedGameHost(launcher), 200, 30000);
        // Registration must have stored a positive user id by the time the host opens.
        assertTrue(TokenUtils.getUserID() > 0);
        assertTrue(LbCache.isAgreeAgreement());
        assertFalse(consent.isShowing());
        // The launcher finishes itself once it has handed over to the host.
        assertTrue(launcher.isFinishing());
    }

    /** The start config, loaded after registration, says this channel's users are not natural ones: they get the splash ad. */
    private static void startConfigArrived() {
        // Reads KEY_IS_NATURE with true as the default, so the wait ends only when the start
        // config has written false.
        LbTesting.waitUntil("the start config", () -> !MMKVUtil.get(CommonUtils.KEY_IS_NATURE, true), 10000);
        assertFalse(CommonUtils.isNature());
    }

    @Test
    public void firstStartAgreeOpensGameHostOnceRegistered() {
        agreeOnFirstStart();
    }

    @Test
    public void disagreeFinishesTheLauncher() {
        // No agreement is stored, so this start shows the consent dialog again.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        nextFrame();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // Disagreeing finishes the launcher at once, stores no agreement and starts no host.
        assertTrue(launcher.isFinishing());
        assertFalse(LbCache.isAgreeAgreement());
        assertFalse(openedGameHost(launcher));
    }

    @Test
    public void leavingBeforeTheLauncherMovesOnOpensNothingLater() {
        // A registered user who agreed on an earlier start.
        LbCache.saveClickAgreeAgreement();
        // The token's middle part is URL-safe Base64 JSON holding uid 7, so TokenUtils has a user
        // id without any registration.
        TokenUtils.save("e30." + Base64.encodeToString("{\"uid\":7}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".sig");
        // setup here runs the full lifecycle up to resume before the early exit below.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The user leaves before the launcher's next step (800 ms on).
        controller.pause().stop().destroy();

        // Two seconds of looper time is well past the 800 ms step, so any task the launcher left
        // queued would run here and start an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(openedGameHost(controller.get()));
    }

    @Test
    public void secondStartShowsSplashAdThenGameHost() {
        agreeOnFirstStart();
        startConfigArrived();
        // the game host that the first start opened ends it: a later start does not record the install again
        Robolectric.buildActivity(AppActivity.class).setup();
        // The install time is read now and the clock moves a minute, so a second recording would
        // change the value the assertion below compares against.
        long installed = LbCache.getInstallTime();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(installed, LbCache.getInstallTime());
        ViewGroup container = launcher.binding.relContainer;
        // 20 ms steps keep the looper clock slow, so the launcher's timeout does not run out while
        // the ad is still coming over the network.
        runUntil("the splash ad", () -> container.getChildCount() > 0, 20, 20000);
        // The ad of position 4 (its built-in splash code id); the launcher waits for it to end.
        assertTrue(texts(container).contains("Sample ad 887779318"));
        // While the ad is on screen, the launcher has started no host.
        assertFalse(openedGameHost(launcher));

        // Larger 500 ms steps carry the clock through the ad's own run until the launcher moves
        // on.
        runUntil("the game host", () -> openedGameHost(launcher), 500, 20000);
    }

    @Test
    public void noAdInTimeMovesOnAtTheStartConfigTimeout() {
        agreeOnFirstStart();
        startConfigArrived();
        // Another load of the splash position is under way, so the launcher's own load is turned away
        // as a repeat and no ad answers it.
        Parameters other = new Parameters(null, 4);
        other.setLoadWay(Parameters.LOAD_WAY_PRELOAD);
        // Marked before the launcher is built; the finally block clears it so later tests in this
        // JVM can load position 4.
        PosStatus.getInstance().markPosRunning(other);
        // Nor is a splash ad left over from an earlier load in this JVM.
        for (CacheAdInfoChild cached; (cached = PreloadHelper.findNewPreload(4)) != null; ) {
            PreloadHelper.clearNewPreload(other, cached);
        }
        // A warm start (the first start is over): splash_max_loading_time, in seconds.
        long timeoutMs = StartInfoManager.getInstance().getStartInfo().splash_max_loading_time * 1000L;
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // The first 800 ms covers the launcher's first delayed step; the timeout is counted
            // from there.
            looper.idleFor(Duration.ofMillis(800));
            // With a 5000 ms timeout this checks at 5500 ms after launch, where nothing has
            // opened, and then at 6800 ms, where the host must be open. The move therefore lands
            // in that 1300 ms window.
            looper.idleFor(Duration.ofMillis(timeoutMs - 300));
            assertFalse(openedGameHost(launcher));
            looper.idleFor(Duration.ofMillis(1300));
            assertTrue(openedGameHost(launcher));
            // The launcher moved on without adding any ad view to its container.
            assertEquals(0, launcher.binding.relContainer.getChildCount());
        } finally {
            PosStatus.getInstance().markPosOver(other);
        }
    }

    /**
     * Collects every TextView's text depth first, parent before children, so a check can find a
     * label anywhere inside the ad's view tree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
