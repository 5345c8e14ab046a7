package com.elneren.get.mtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.activity.MainActivity;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.launcher.App;
import com.elneren.get.LuBanAdSDK;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Mintegral (pid 11) positions of the app's own (91-98), installed as built-in sets and played
 * through AdHelper. Static state lives on between tests, so every position and unit id is used once.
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
        // position, type, render_type (1 template, 2 native)
        int[][] kinds = {{91, 3, 1}, {92, 1, 1}, {93, 7, 1}, {94, 4, 1}, {95, 2, 2}};
        for (int[] kind : kinds) {
            int position = kind[0];
            String sid = position + "00001";
            install(position, kind[1], kind[2], 3f, mtg(sid, 1, 2f, 0));

            Recorder preload = new Recorder();
            AdHelper.preloadAd(position, preload);
            waitFor("preload of " + position, () -> preload.end != null);
            assertEquals(OnAggregationListener.END_FILL, (int) preload.end);

            Recorder render = new Recorder();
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
    public void biddingAndWaterfallLayersTakeTheHigherPrice() {
        // A bid is 0.50-3.49 USD at usd_roe 7, so 3.5-24.4: above a waterfall of 1, below one of 100.
        AdData bidWins = playNow(96, 1f);
        assertEquals("9600002", bidWins.sid);
        assertTrue(bidWins.bid > 3f);
        AdData waterfallWins = playNow(97, 100f);
        assertEquals("9700001", waterfallWins.sid);
    }

    @Test
    public void failedBidStillEndsThePosition() {
        install(98, 1, 1, 1f, mtg("9800001", 1, 2f, 0), mtg("mtg-bad", 2, 0f, 1));
        Recorder preload = new Recorder();
        AdHelper.preloadAd(98, preload);
        waitFor("preload of 98", () -> preload.end != null);
        assertEquals(OnAggregationListener.END_FILL, (int) preload.end);
        assertNotNull(preload.completed);
        assertEquals("9800001", preload.completed.sid);
    }

    /** A reward position with a waterfall layer (sort 1) and a bidding layer (sort 2), loaded and shown at once. */
    private AdData playNow(int position, float waterfallBid) {
        install(position, 1, 1, 1f, mtg(position + "00001", 1, waterfallBid, 0), mtg(position + "00002", 2, 0f, 1));
        Recorder play = new Recorder();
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

    private static void install(int position, int type, int renderType, float requestTimeout, AdData... data) {
        Aggregation aggregation = new Aggregation();
        aggregation.type = type;
        aggregation.request_timeout = requestTimeout;
        aggregation.total_request_timeout = 5;
        aggregation.data = new ArrayList<>();
        for (AdData adData : data) {
            adData.render_type = renderType;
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

    private static class Recorder extends OnAggregationListener {
        final List<AdData> rendering = new CopyOnWriteArrayList<>();
        final List<AdData> shown = new CopyOnWriteArrayList<>();
        volatile Integer end;
        volatile AdData completed;

        @Override
        public void onRendering(Integer type, Parameters parameters, AdData adData) {
            rendering.add(adData);
        }

        @Override
        public void onRenderingSuccess(Integer type, Parameters parameters, AdData adData) {
            shown.add(adData);
        }

        @Override
        public void onComplete(Parameters parameters, AdData adData) {
            if (adData != null) {
                completed = adData;
            }
        }

        @Override
        public void onEnd(Integer position, Integer status) {
            end = status;
        }
    }
}
