/*
 * Robolectric tests of MainActivity, where a position typed into et_input is loaded, rendered or
 * tested with the screen's buttons. Results are checked against the local LbServer through toasts,
 * the container's children and the next started activity. open() stores the agreement, sets the
 * app up and builds a fresh screen for each test. runUntil advances the looper clock 200 ms per
 * round for at most 30 s of wall time.
 */
package com.daldania.lb.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.day.king.out.OutActivity;
import a.day.king.out.bean.OutInfoManager;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lb.net.request.LbAdRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The ad-position test screen: a position typed in, load, render, and the out popup's test. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt before every test by open().
     */
    private MainActivity screen;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void open() {
        // reached after the launcher, once the user agreed and the SDKs were set up
        LbCache.saveClickAgreeAgreement();
        // init runs after the agreement is stored, so the SDKs are set up before the screen is
        // built.
        App.getInstance().init();
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(String input, int button) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(input);
        // The text is set first because the button's click reads the field when it runs.
        screen.findViewById(button).performClick();
    }

    private static void runUntil(String what, BooleanSupplier condition) {
        LbTesting.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 30000);
    }

    @Test
    public void loadThenRenderIntoTheContainerKeepingTheLastPositionOnBadInput() {
        press("3", R.id.btn_load);
        // showedToast searches every toast shown so far in this test, not only the latest one.
        runUntil("load result", () -> ShadowToast.showedToast("广告加载成功"));

        ViewGroup container = screen.findViewById(R.id.fra_container);
        // The render takes the position from the earlier load, since 3x does not parse as a
        // number.
        press("3x", R.id.btn_render); // not a number: position 3 stays
        runUntil("the banner in the container", () -> container.getChildCount() > 0);
    }

    @Test
    public void positionThatDoesNotFillFailsAndCannotRender() {
        press("404", R.id.btn_load);
        runUntil("load result", () -> ShadowToast.showedToast("广告加载失败"));
        // The search covers the whole test, so this shows that no success toast ever appeared for
        // 404.
        assertTrue(!ShadowToast.showedToast("广告加载成功"));

        press("404", R.id.btn_render);
        // Checked with no idling, so the refusal toast is shown during the click itself.
        assertTrue(ShadowToast.showedToast("广告没有准备好"));
    }

    @Test
    public void testButtonStartsTheOutPopup() {
        // an earlier test's registration holds the next one back for 5 s; the app's requests try again
        runUntil("registration", () -> {
            // Asked again every round; rounds that fall within the throttle window do nothing
            // until one gets through.
            LbAdRequest.getInstance().postRegister();
            return TokenUtils.getUserID() > 0;
        });
        screen.findViewById(R.id.btn_test).performClick();
        // The out config records its update time under key_update_out_time, and a value above 0
        // means it has arrived.
        runUntil("the out config", () -> MMKVUtil.get("key_update_out_time", 0L) > 0);
        // Advances the looper by the config's time_interval in seconds so the popup's timer falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(OutInfoManager.getInstance().getOutInfo().time_interval));
        runUntil("the out popup", () -> {
            // Read from the application's record because the popup is started from the application
            // context, not from the screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && OutActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
