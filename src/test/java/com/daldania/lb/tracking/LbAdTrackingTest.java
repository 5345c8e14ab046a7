/*
 * Checks that ad and app events reach MobclickAgent and SensorsDataAPI with the right properties.
 * Both keep a SENT list that grows over the whole process, so each test notes its sizes before
 * acting and searches only the entries added after. The ad test preloads and renders one position,
 * then finds its events by that ad's sid; the second test checks that app events wait for consent
 * and carry their custom_event numbers. The helpers umeng, sensors and numbers all read from a
 * start index the test passes in.
 */
package com.daldania.lb.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.launcher.App;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LbAdTrackingTest {

    /** A position of the stand-in server's config (full-screen video, Pangolin first). */
    private static final int POSITION = 2;

    @BeforeClass
    public static void startServer() {
        LbTesting.startServer();
    }

    @Test
    public void preloadAndRenderOfAPositionReportRequestFillAndShow() {
        // The consent dialog's agree on this market build, then the setup that waits for it.
        LbCache.saveClickAgreeAgreement();
        App.getInstance().init();
        // Account ids and payments go to the analytics server only encrypted.
        assertTrue(SensorsDataAPI.sharedInstance().configOptions.serverUrl.startsWith("https://"));
        // An activity is set up and resumed before any ad call is made.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Start indexes into the SENT lists, so events from earlier tests are ignored.
        int umFrom = MobclickAgent.SENT.size();
        int saFrom = SensorsDataAPI.SENT.size();

        // A one-element array that the callback can write the status into.
        Integer[] end = {null};
        AdHelper.preloadAd(POSITION, new OnAggregationListener() {
            @Override
            public void onEnd(Integer position, Integer status) {
                end[0] = status;
            }
        });
        LbTesting.waitUntil("the preload's end", () -> end[0] != null, 20000);
        // END_FILL means the preload ended with an ad filled.
        assertEquals(OnAggregationListener.END_FILL, (int) end[0]);
        AdData[] shown = {null};
        AdHelper.renderAd(POSITION, new OnAggregationListener() {
            @Override
            public void onRenderingSuccess(Integer type, Parameters parameters, AdData adData) {
                shown[0] = adData;
            }
        });
        LbTesting.waitUntil("the render", () -> shown[0] != null, 20000);
        // The sid ties every report below to this one render.
        String sid = shown[0].sid;
        // Waits only for the last report; the earlier ones are then checked without waiting.
        LbTesting.waitUntil("the show's report", () -> umeng(umFrom, "AdvertiseRenderingSuccess", sid), 5000);

        for (String name : new String[]{"AdvertiseRequest", "AdvertiseFill", "AdvertiseRendering"}) {
            assertTrue(name + " of " + sid, umeng(umFrom, name, sid));
        }
        // The same reach SensorsData as custom events 6 (request), 7 (fill) and 4 (shown).
        for (int event : new int[]{6, 7, 4}) {
            JSONObject p = sensors(saFrom, event, sid);
            assertNotNull("custom_event " + event + " of " + sid, p);
            assertEquals(POSITION, p.optInt("ad_position"));
            assertEquals(App.getInstance().getPackageName(), p.optString("app_id")); // LbAdTracking.init
        }
    }

    @Test
    public void appEventsWaitForConsentThenReachSensorsDataWithTheirNumbers() throws Exception {
        // A dot-separated token whose middle part is the URL-safe, unwrapped Base64 of a payload
        // with uid 7.
        String payload = Base64.encodeToString("{\"uid\":7}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        TokenUtils.save("e30." + payload + ".sig"); // a registered user
        int from = SensorsDataAPI.SENT.size();
        LbAdTracking.register(); // market build, no consent yet: canDoSomething() holds it back
        assertTrue(numbers(from).isEmpty());

        LbCache.saveClickAgreeAgreement();
        LbAdTracking.activate();
        LbAdTracking.register();
        // custom_event 1 is the activation, as the wait's label says.
        LbTesting.waitUntil("the activation", () -> numbers(from).contains(1), 5000);
        // Event 2 carries the uid read from the token's payload: 7.
        assertEquals(7, sensors(from, 2, null).getInt("uid"));

        // Launches within the hour count once (an earlier test may have opened the hour: then
        // none); a launch does not register a registered user again.
        LbAdTracking.startLaunch();
        LbAdTracking.startLaunch();
        List<Integer> numbers = numbers(from);
        // At most one 3: two launches in the same hour count once, or not at all if an earlier
        // test opened the hour.
        assertTrue(numbers.toString(), Collections.frequency(numbers, 3) <= 1);
        // Exactly one 2, from the register after consent; the launches add none for a user who is
        // already registered.
        assertEquals(numbers.toString(), 1, Collections.frequency(numbers, 2));
    }

    private static boolean umeng(int from, String name, String sid) {
        // Properties are compared as strings, so POSITION is turned into "2" to match.
        for (MobclickAgent.Event e : MobclickAgent.SENT.subList(from, MobclickAgent.SENT.size())) {
            if (e.name.equals(name) && sid.equals(e.properties.get("ad_sid"))
                    && String.valueOf(POSITION).equals(e.properties.get("ad_position"))) {
                return true;
            }
        }
        return false;
    }

    /** The first custom_event of this number (and ad sid, if given) since from. */
    private static JSONObject sensors(int from, int event, String sid) {
        for (SensorsDataAPI.Event e : SensorsDataAPI.SENT.subList(from, SensorsDataAPI.SENT.size())) {
            // optInt gives 0 when custom_event is missing, so such entries never match the numbers
            // asked for.
            if (e.properties.optInt("custom_event") == event && (sid == null || sid.equals(e.properties.optString("ad_sid")))) {
                return e.properties;
            }
        }
        return null;
    }

    private static List<Integer> numbers(int from) {
        List<Integer> numbers = new ArrayList<>();
        for (SensorsDataAPI.Event e : SensorsDataAPI.SENT.subList(from, SensorsDataAPI.SENT.size())) {
            numbers.add(e.properties.optInt("custom_event"));
        }
        return numbers;
    }
}
