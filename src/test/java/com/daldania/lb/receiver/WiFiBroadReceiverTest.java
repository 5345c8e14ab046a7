/*
 * Checks when a connectivity broadcast through WiFiBroadReceiver leads to registration: never
 * before consent, once after it, not again from the same receiver within its minute, and again
 * from a new receiver. registeredWithin idles the main looper and reports whether a user id exists
 * by its deadline. Sleeping past LbAdRequest's 5 s window before each attempt keeps that window
 * from being what blocks registration, so only the receiver's own limit can.
 */
package com.daldania.lb.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WiFiBroadReceiverTest {
    /** Longer than LbAdRequest's own 5 s between register attempts. */
    private static final long REGISTER_WINDOW_MS = 5100;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    /** Idles the main looper, letting its clock run (the register steps it delays), for ms or until a user id exists. */
    private static boolean registeredWithin(long ms) {
        // The deadline is wall-clock time, apart from the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + ms;
        LbTesting.waitUntil("a user id or the end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return TokenUtils.getUserID() > 0 || System.currentTimeMillis() > end;
        }, ms + 20000);
        // Read once more after the loop, since the loop may have ended on the deadline alone;
        // false means no user id.
        return TokenUtils.getUserID() > 0;
    }

    @Test
    public void aConnectionRegistersOnceTheUserAgreedAtMostOncePerMinute() throws InterruptedException {
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION); // Robolectric's network: mobile, connected
        WiFiBroadReceiver receiver = new WiFiBroadReceiver();
        // a device has an ANDROID_ID (Robolectric's has none); without consent it is the only id registration sends
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0ffee0ddba11");
        // an earlier test's App may have tried to register less than 5 s ago
        Thread.sleep(REGISTER_WINDOW_MS);

        receiver.onReceive(App.getInstance(), connected);
        assertEquals("not agreed", false, registeredWithin(1500));

        LbCache.saveClickAgreeAgreement();
        receiver.onReceive(App.getInstance(), connected);
        assertEquals("agreed", true, registeredWithin(15000));

        // An empty token takes the user id back to not above 0, so a new registration can be seen.
        TokenUtils.save("");
        Thread.sleep(REGISTER_WINDOW_MS);
        receiver.onReceive(App.getInstance(), connected);
        // The 5 s window has passed, so only this receiver's own once-a-minute limit can hold it
        // back.
        assertEquals("within its minute", false, registeredWithin(1500));
        new WiFiBroadReceiver().onReceive(App.getInstance(), connected);
        // A new receiver registers at once, so the minute is kept per receiver instance.
        assertEquals("another receiver", true, registeredWithin(15000));
    }
}
