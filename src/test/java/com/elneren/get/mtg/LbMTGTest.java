package com.elneren.get.mtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import com.daldania.lb.AdRecorder;
import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.activity.MainActivity;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.launcher.App;
import com.elneren.get.LuBanAdSDK;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.helper.AdConfigHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Mintegral (pid 11) positions of the stand-in server's table (11-15, 21), played through AdHelper.
 * Positions the server has no config for (97-98) play built-in sets the test installs, as the app's
 * LubanSdkUtils does. Static state lives on between tests, so every position is used once.
 */
@RunWith(RobolectricTestRunner.class)
public class LbMTGTest {

    private MainActivity activity;
    private ViewGroup container;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void setUp() {
        if (LbCache.isRequiredStandard()) {
            // a market channel: the SDKs start once the user agrees, as on the launcher's dialog
            LbCache.saveClickAgreeAgreement();
            App.getInstance().init();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = activity.findViewById(R.id.fra_container);
    }

    @Test
    public void eachAdTypeLoadsAndRendersOnce() {
        // the server's positions for splash (3), reward (1), full-screen video (7), interstitial (4), native feed (2)
        int[][] kinds = {{14, 3}, {11, 1}, {12, 7}, {15, 4}, {13, 2}};
        for (int[] kind : kinds) {
            int position = kind[0];
            String sid = position + "00001";

            AdRecorder preload = new AdRecorder();
            AdHelper.preloadAd(position, preload);
            waitFor("preload of " + position, () -> preload.end != null);
            assertEquals(OnAggregationListener.END_FILL, (int) preload.end);

            AdRecorder render = new AdRecorder();
            container.removeAllViews();
            AdHelper.renderAd(activity, position, 0, container, render);
            if (kind[1] == 2) {
                // native feed: the app draws the campaign into the container and completes
                waitFor("feed of " + position, () -> render.completed != null);
                assertEquals(sid, render.completed.sid);
                assertTrue(container.getChildCount() > 0);
            } else {
                waitFor("show of " + position, () -> !render.shown.isEmpty());
                assertEquals(sid, render.shown.get(0).sid);
                if (kind[1] == 3) {
                    assertTrue(container.getChildCount() > 0);
                } else {
                    assertTrue(ShadowDialog.getLatestDialog().isShowing());
                }
            }
            idle(1000);
            assertEquals("renders of " + position, 1, render.rendering.size());
            assertTrue(render.shown.size() <= 1);
        }
    }

    @Test
    public void biddingPositionShowsTheHigherPrice() {
        // A bid is 0.50-3.49 USD at usd_roe 7, so 3.5-24.4: above the server's Pangolin waterfall of 3.
        AdData shown = playNow(21);
        assertEquals(11, shown.pid);
        assertEquals("2100001", shown.sid);
        assertTrue(shown.bid > 3f);
    }

    @Test
    public void waterfallAboveTheBidIsShown() {
        install(97, mtg("9700001", 1, 100f, 0), mtg("9700002", 2, 0f, 1));
        assertEquals("9700001", playNow(97).sid);
    }

    @Test
    public void failedBidStillEndsThePosition() {
        install(98, mtg("9800001", 1, 2f, 0), mtg("mtg-bad", 2, 0f, 1));
        AdRecorder preload = new AdRecorder();
        AdHelper.preloadAd(98, preload);
        waitFor("preload of 98", () -> preload.end != null);
        assertEquals(OnAggregationListener.END_FILL, (int) preload.end);
        assertEquals("9800001", PreloadHelper.findNewPreload(98).getAdData().sid);
    }

    @Test
    public void unfilledWaterfallLayerWhileBiddingGoesOnToTheNextLayer() {
        install(96, mtg("mtg-bad96", 1, 100f, 0), mtg("9600002", 2, 50f, 0), mtg("9600003", 3, 0f, 1));
        LuBanAdSDK.getSid(96).request_timeout = 0; // the layers have no timers; bidding keeps its 1 s
        assertEquals("9600002", playNow(96).sid);
    }

    @Test
    public void biddingLayerAnsweringAfterTheBiddingTimerRequestsNoMoreLayers() {
        install(95, mtg("mtg-bad95", 1, 100f, 0), mtg("9500002", 2, 50f, 0),
                mtg("mtg-bad3", 3, 0f, 1), mtg("9500004", 4, 0f, 1));
        LuBanAdSDK.getSid(95).request_timeout = 0;
        AdRecorder preload = new AdRecorder();
        AdHelper.preloadAd(95, preload);
        LbTesting.stepUntil("bidding of 95", () -> BaseAdProcessor.mapLoadStatus.containsKey("mtg-bad3"), 15000);
        try {
            Thread.sleep(1500); // the bidding timer (1 s) fires before its first layer answers
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        waitFor("preload of 95", () -> preload.end != null);
        idle(1000);
        List<CacheAdInfoChild> cached = PreloadHelper.isCache(95, -1);
        assertEquals(1, cached.size());
        assertEquals("9500002", cached.get(0).getAdData().sid);
    }

    @Test
    public void eachBidSplashShowsWithItsOwnBid() {
        for (int position : new int[]{94, 93}) {
            install(position, mtg(position + "00001", 1, 1f, 0), mtg(position + "00002", 2, 0f, 1));
            LuBanAdSDK.getSid(position).type = 3;
            AdRecorder preload = new AdRecorder();
            AdHelper.preloadAd(position, preload);
            // a bid that answers after the bidding timer still fills the cache
            waitFor("bid splash of " + position, () -> preload.end != null && PreloadHelper.findBiddingPreload(position) != null);
        }
        // the cached ad's page shows the first one with its built-in config
        AdRecorder render = new AdRecorder();
        Parameters parameters = new Parameters(activity, 94, container);
        parameters.setLoadWay(Parameters.LOAD_WAY_RENDER);
        parameters.setOnAggregationListener(render);
        AdConfigHelper.renderAd(3, parameters, LuBanAdSDK.getSid(94));
        waitFor("show of 94", () -> !render.shown.isEmpty() || render.completions > 0);
        assertEquals(1, render.shown.size());
        assertEquals("9400002", render.shown.get(0).sid);
    }

    /** Loads the position and shows it at once; the ad shown. */
    private AdData playNow(int position) {
        AdRecorder play = new AdRecorder();
        Parameters parameters = new Parameters(activity, position);
        parameters.setOnAggregationListener(play);
        AdHelper.loadAd(parameters);
        waitFor("show of " + position, () -> !play.shown.isEmpty());
        assertEquals(1, play.rendering.size());
        return play.shown.get(0);
    }

    private static AdData mtg(String sid, int sort, float bid, int bidding) {
        AdData adData = new AdData(11, sid, 1);
        adData.sort = sort;
        adData.bid = bid;
        adData.bidding = bidding;
        return adData;
    }

    /** A reward position with a waterfall and a bidding layer. */
    private static void install(int position, AdData... data) {
        Aggregation aggregation = new Aggregation();
        aggregation.type = 1;
        aggregation.request_timeout = 1;
        aggregation.total_request_timeout = 5;
        aggregation.data = new ArrayList<>();
        for (AdData adData : data) {
            aggregation.data.add(adData);
        }
        LuBanAdSDK.putSid(position, aggregation);
    }

    /** Waits for the app's threads while the main looper's clock moves on, so SDK timers run. */
    private static void waitFor(String what, BooleanSupplier condition) {
        LbTesting.waitUntil(what, () -> {
            idle(50);
            return condition.getAsBoolean();
        }, 15000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
