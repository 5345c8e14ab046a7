/*
 * Drives LbAdRequest against the local server, which starts once for the class, and records every
 * response through one listener into two lists. The request code posts delayed steps on the main
 * looper, so each wait idles that looper in 200 ms steps until its condition holds. Before each
 * test the singleton's register window is cleared and a device ANDROID_ID is set. A refused
 * request goes on to register, and the tests watch for that through TokenUtils' user id, so
 * registration must be allowed to finish inside the test that set it off.
 */
package com.daldania.lb.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.model.StartInfo;
import com.daldania.lb.utils.UniqueDeviceIDUtils;
import com.daldania.network.NetConfig;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LbAdRequestTest {
    /**
     * Copy-on-write lists let the test thread read them while callbacks add to them from whichever
     * thread delivers them.
     */
    private final List<BaseResponse> errors = new CopyOnWriteArrayList<>();
    private final List<BaseResponse<StartInfo>> answers = new CopyOnWriteArrayList<>();
    /**
     * JUnit makes a new instance for each test, so this listener and its lists start empty every
     * time.
     */
    private final OnServerResponseListener<StartInfo> listener = new OnServerResponseListener<StartInfo>() {
        @Override
        public void error(int code, BaseResponse model) {
            errors.add(model);
        }

        @Override
        public void success(int code, BaseResponse<StartInfo> model) {
            answers.add(model);
        }
    };

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void newProcess() {
        // Each test's App stands for a new process, whose LbAdRequest has not tried to register yet;
        // the singleton outlives the test, so its 5 s window is cleared as the app clears it itself.
        LbAdRequest.getInstance().lastRegisterTime = 0L;
        // A device has an ANDROID_ID (Robolectric's has none); without consent it is the only id sent.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0ffee0ddba11");
    }

    /** Idles the main looper, letting its clock run (the app's delayed steps), until the condition holds. */
    private static void runUntil(String what, BooleanSupplier condition) {
        // Each check first idles the main looper for 200 ms of its clock, so delayed steps run
        // before the condition is read; 20000 is the limit handed to LbTesting.waitUntil.
        LbTesting.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 20000);
    }

    @Test
    public void agreeingRegistersAndCachesTheStartConfig() {
        // what the consent dialog calls on this market channel (10005); it also loads libsm (SmConfig)
        App.getInstance().init();

        runUntil("a user id", () -> TokenUtils.getUserID() > 0);
        // The empty default stands for a key that has not been written, so this waits until the
        // start config is stored.
        runUntil("the start config", () -> !MMKVUtil.get("key_start_info", "").isEmpty());
        // the server's start config for a user of channel 10005, each value unlike StartInfo's default
        StartInfo cached = new Gson().fromJson(MMKVUtil.get("key_start_info", ""), StartInfo.class);
        assertEquals(0, cached.key_is_nature);
        assertEquals(6, cached.splash_max_loading_time);
        assertEquals("0", cached.ad_splash_open);
        // The default true would come back if the flag were never written, so false shows it was
        // stored from the config's 0.
        assertFalse(MMKVUtil.get("key_is_nature", true));
        // StartInfoManager must serve the same config that was cached.
        assertEquals(6, StartInfoManager.getInstance().getStartInfo().splash_max_loading_time);
    }

    @Test
    public void aDeviceWithoutAndroidIdTakesItsNextIdForRegistration() throws Exception {
        // a new process has worked out no device id yet; this device has no ANDROID_ID, IMEI or shuzilm id
        Field cached = UniqueDeviceIDUtils.class.getDeclaredField("sID");
        cached.setAccessible(true);
        cached.set(null, null);
        // An empty ANDROID_ID replaces the one @Before set, so the lookup has to move on past it.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        LbCache.saveUmToken("umtoken7");
        try {
            assertEquals("umtoken7", UniqueDeviceIDUtils.getDeviceID());
        } finally {
            // Cleared again in finally so that later tests do not get umtoken7 from the cache,
            // even when the assertion fails.
            cached.set(null, null);
        }
    }

    @Test
    public void aRequestWithoutTokenIsRefusedAndGoesOnToRegister() {
        LbAdRequest.getInstance().getMc(App.getInstance(), 0, 8, listener);
        runUntil("the refusal", () -> !errors.isEmpty());
        // signed as the server checks (a bad sign is 403), but with no Authorization
        assertEquals(401, errors.get(0).getCode());
        // A refusal carries no data, and the empty answers list shows success was never called.
        assertNull(errors.get(0).getData());
        assertTrue(answers.isEmpty());

        // Registration after the refusal gives a user id, so the second call carries a token.
        runUntil("a user id", () -> TokenUtils.getUserID() > 0);
        LbAdRequest.getInstance().getMc(App.getInstance(), 0, 8, listener);
        runUntil("the answer", () -> !answers.isEmpty());
        assertEquals(200, answers.get(0).getCode());
        // 0 matches the key_is_nature the server gives channel 10005, as in the first test.
        assertEquals(0, answers.get(0).getData().key_is_nature);
    }

    @Test
    public void aRequestAtAStaleServerTimeIsRetriedOnceWithTheServersTime() {
        // Seconds since the epoch, the same unit NetConfig.time holds.
        long now = System.currentTimeMillis() / 1000;
        // a server time saved from an earlier answer, 1000 s off: the interceptor sends it, the server answers 409
        NetConfig.time = now - 1000;
        LbAdRequest.getInstance().getMc(App.getInstance(), 0, 8, listener);
        runUntil("the answer", () -> !errors.isEmpty());
        // the retry passed the server's time check and reached its token check
        assertEquals(401, errors.get(0).getCode());
        // After the 409 the saved time is replaced by the server's, so it is within 5 s of now
        // instead of 1000 s behind.
        assertTrue(Math.abs(NetConfig.time - now) <= 5);
        // the refused request goes on to register; let that end within this test
        runUntil("a user id", () -> TokenUtils.getUserID() > 0);
    }
}
