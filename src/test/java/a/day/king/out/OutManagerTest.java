/*
 * Runs the out popup through the real app under Robolectric, against the test server that
 * LbTesting starts once for the class. Each test registers, starts OutManager with a Host listener
 * and waits for the out config. It then triggers the unlock, home-key or timed scene by firing
 * events and moving the main looper's clock. The OutActivity intents that get started are read
 * back from the shadow application and opened as real activities. The checks cover the guide
 * shown, its reward icon and number, and what a click starts and reports.
 */
package a.day.king.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.day.king.out.bean.OutInfo;
import a.day.king.out.bean.OutInfoManager;
import a.day.king.out.listener.OutListener;
import a.day.king.out.view.FgView;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.activity.MainActivity;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lb.net.request.LbAdRequest;
import com.daldania.lock.helper.LockEventHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OutManagerTest {

    /**
     * Cast to App in start; shadowOf(app) records every activity the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<OutActivity> popup;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @After
    public void closePopup() {
        // OutActivity.isShowing() is static: a popup left open would block the next test's.
        if (popup != null) {
            popup.pause().stop().destroy();
        }
    }

    /** The listener the host app gives: reward type/number, and where a click leads. */
    private static class Host implements OutListener {
        /**
         * Returned as the sign-in reward type. The tests tie it to the icon shown: type 1 gives
         * fg_icon_jinbi, type 2 gives fg_icon_hongbao.
         */
        final int rewardType;
        /**
         * The intent a click should start. filterEquals ignores extras, so the from_out extra is
         * checked on its own.
         */
        final Intent result = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_out", true);
        /**
         * The last event name followed by its params map, in the form HashMap's toString writes.
         */
        String event;

        Host(int rewardType) {
            this.rewardType = rewardType;
        }

        public boolean canReceiveRedEnvelopes() { return false; }
        public boolean isSignIn() { return false; }
        public void onUserPresent() { }
        public int getSignInReceiverType() { return rewardType; }
        public int getSignInReceiverNumber() { return 1234; }
        public Intent getResultIntent(int requestCode) { return result; }
        public void onScreenOnAlways() { }
        public void onScreenOffAlways() { }
        public void sendEvent(String eventName, HashMap<String, Object> params) { event = eventName + params; }
    }

    /**
     * As after the user agreed to the terms (App.init, registration), start(), then wait for the
     * out config (position 17) from the stand-in server.
     */
    private void start(Host host) {
        ((App) app).init();
        LbCache.saveClickAgreeAgreement();
        // The register request drops calls within 5 s of the last one, and that time stays from
        // an earlier test in this JVM: ask again the way the app's other requests do.
        runUntil("registration", () -> {
            // Each poll posts the request again and then looks for a user id, so the first
            // registration the app accepts ends the wait.
            LbAdRequest.getInstance().postRegister();
            return TokenUtils.getUserID() > 0;
        });
        OutManager.getInstance().start(host);
        // The test treats a stored update time under key_update_out_time as the sign that the
        // config has been loaded.
        runUntil("out config", () -> MMKVUtil.get("key_update_out_time", 0L) > 0);
    }

    /** Waits while the main looper's clock runs (the app's own delays and retries). */
    private static void runUntil(String what, BooleanSupplier condition) {
        LbTesting.waitUntil(what, () -> {
            // Each poll moves the main looper on by 200 ms, so delayed posts and retries run
            // without real waiting; the condition is read afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 20000);
    }

    /** The popup intent started since the last call, or null. */
    private Intent nextPopup() {
        Intent intent;
        // Drains the started-activity queue and skips intents for other activities; those intents
        // are then gone for later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && OutActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private OutActivity open(Intent intent) {
        // setup takes the popup through create, start and resume, as when it is shown for real.
        popup = Robolectric.buildActivity(OutActivity.class, intent).setup();
        return popup.get();
    }

    private void closeByBack() {
        popup.get().onBackPressed();
        // Back has to finish the popup itself before the lifecycle is wound down by hand.
        assertTrue(popup.get().isFinishing());
        popup.pause().stop().destroy();
        // Cleared so that closePopup does not destroy the popup a second time.
        popup = null;
    }

    private static void advance(long seconds) {
        // Runs every main-looper task that falls due within the given seconds of looper time; the
        // timed scene's timer fires this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void timedSceneShowsSignInGuideWithCoinsAndClickOpensResult() {
        Host host = new Host(1);
        start(host);
        OutInfo config = OutInfoManager.getInstance().getOutInfo();
        // One full time_interval, passed as seconds, lets the timed scene's first show fall due.
        advance(config.time_interval);

        Intent intent = nextPopup();
        assertNotNull("timed scene shows the popup", intent);
        // time_ids "2,3,4,5": 2 is the first that may show (not signed in).
        assertEquals(2, intent.getIntExtra(OutActivity.EXTRA_POSITION, 0));
        OutActivity activity = open(intent);
        // The guide view is the first child of the popup's content container.
        FgView fgView = (FgView) activity.binding.relContent.getChildAt(0);
        ImageView icon = fgView.findViewById(R.id.iv_img_jiangli);
        assertEquals(R.drawable.fg_icon_jinbi, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // 1234 is the number Host returns from getSignInReceiverNumber.
        assertEquals("1234", ((TextView) fgView.findViewById(R.id.tv_num_jiangli)).getText().toString());

        fgView.findViewById(R.id.click_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(host.result.filterEquals(started));
        assertTrue(started.getBooleanExtra("from_out", false));
        // A click starts the result, closes the popup and reports out_offer_click with the scene
        // and position.
        assertTrue(activity.isFinishing());
        assertEquals("out_offer_click{from=time, position=2}", host.event);
    }

    @Test
    public void unlockShowsGuidesInTurnWithinTheIntervals() {
        start(new Host(2));
        LockEventHelper.onUserPresent(app);
        Intent first = nextPopup();
        assertNotNull("unlock shows the popup", first);
        // unlock_ids "1,2,3", none shown yet: the first listed.
        assertEquals(1, first.getIntExtra(OutActivity.EXTRA_POSITION, 0));
        open(first);
        assertNotNull(popup.get().findViewById(R.id.tv_title));
        closeByBack();

        // Within the scene intervals (300 s, wall-clock) nothing shows.
        LockEventHelper.onUserPresent(app);
        assertNull(nextPopup());

        // Without them (the config the app holds changed), the guide shown longest ago comes:
        // 2, with the red packet.
        OutInfo config = OutInfoManager.getInstance().getOutInfo();
        // These changes reach OutManager only because getOutInfo returns the config object the
        // manager holds.
        config.interval_scene = 0;
        config.unlock_interval = 0;
        LockEventHelper.onUserPresent(app);
        Intent second = nextPopup();
        assertNotNull(second);
        assertEquals(2, second.getIntExtra(OutActivity.EXTRA_POSITION, 0));
        ImageView icon = open(second).findViewById(R.id.iv_img_jiangli);
        // With Host type 2 the guide shows the fg_icon_hongbao drawable.
        assertEquals(R.drawable.fg_icon_hongbao, shadowOf(icon.getDrawable()).getCreatedFromResId());
        closeByBack();

        // Guide 1 alone waits its 60 minutes between shows (ids_config "1#2#60").
        config.unlock_ids = "1";
        LockEventHelper.onUserPresent(app);
        // Only guide 1 is listed, and it was shown earlier in this test, so nothing comes.
        assertNull(nextPopup());
    }

    @Test
    public void homeKeyShowsTheHomeSceneAndRecentAppsDoesNot() {
        start(new Host(1));
        // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra; recentapps must not count as the
        // home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // One second of looper time lets the receiver and any short delay run.
        advance(1);
        assertNull(nextPopup());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        advance(1);
        Intent intent = nextPopup();
        assertNotNull("the home key shows the popup", intent);
        // The popup's from extra names the scene that showed it.
        assertEquals(OutManager.FROM_HOME, intent.getStringExtra(OutActivity.EXTRA_FROM));
    }

    @Test
    public void nothingShowsWithEverySwitchOff() {
        start(new Host(1));
        // The config the app holds says every scene is off (its timer was set by the loaded one).
        OutInfo config = OutInfoManager.getInstance().getOutInfo();
        // The switches are changed after loading, so turning them off must also stop the timer
        // that was already set.
        config.unlock_switch = 0;
        config.home_switch = 0;
        config.time_switch = 0;

        LockEventHelper.onUserPresent(app);
        // Two presses two seconds apart, followed by two full time intervals, give each scene more
        // than one chance to fire.
        LockEventHelper.onHomeKeyPressedFirst(app);
        advance(2);
        LockEventHelper.onHomeKeyPressedFirst(app);
        // The 2L makes the product a long before it is passed to advance.
        advance(config.time_interval * 2L);
        assertNull(nextPopup());
    }
}
