/*
 * Robolectric tests of AdHelper and the ad core behind it, run on MainActivity's container against
 * the local LbServer's positions and against positions installed in the test with
 * LuBanAdSDK.putSid. An AdRecorder listens to each call and records the end code, the ads
 * rendering and shown, and the completions. waitFor polls it while advancing the main looper 50 ms
 * per round so SDK timers fire. The tests cover each pid 1 ad type from preload to render,
 * waterfall order and total failure, no second request for a tried layer during a render, cache
 * validity, and the blur transform's cache key.
 */
package com.daldania.lb.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfObject;
import com.daldania.lb.AdRecorder;
import com.daldania.lb.LbTesting;
import com.daldania.lb.R;
import com.daldania.lb.activity.MainActivity;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.elneren.get.LuBanAdSDK;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.GlideBlurTransformation;
import com.elneren.get.helper.AdConfigHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The ad core with the Pangolin adapter (pid 1), played through AdHelper on the app's ad check
 * screen with the positions of the stand-in server's table. Positions the server has no config for
 * (68-69) play the app's built-in sets (LuBanAdSDK.putSid). Static state lives on between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * Rebuilt in setUp for every test, together with its container.
     */
    private MainActivity activity;
    private ViewGroup container;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void setUp() {
        // Only on such a channel does the test itself store the agreement and run init before the
        // screen is built.
        if (LbCache.isRequiredStandard()) {
            // a market channel: the ad SDK starts once the user agrees, as on the launcher's dialog
            LbCache.saveClickAgreeAgreement();
            App.getInstance().init();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = activity.findViewById(R.id.fra_container);
    }

    @Test
    public void eachPangolinTypePreloadsThenRendersIntoTheActivity() {
        // the server's positions: 1 reward, 2 full-screen, 4 splash, 3 banner, 23 native feed,
        // 5 interstitial, 25 native interstitial
        Object[][] kinds = {
                {1, TTRdVideoObject.class, true},
                {2, TTFullVideoObject.class, true},
                {4, TTSphObject.class, false},
                {3, TTNtExpressObject.class, false},
                {23, TTVfObject.class, false},
                {5, TTNtExpressObject.class, true},
                {25, TTNtObject.class, true},
        };
        // Each row holds a position, the cache class the pid 1 adapter must produce, and whether
        // the ad shows as a dialog rather than in the container.
        for (Object[] kind : kinds) {
            int position = (Integer) kind[0];
            AdRecorder preload = new AdRecorder();
            // Preloading first means the render below must be served from the cache.
            AdHelper.preloadAd(position, preload);
            waitFor("preload of " + position, () -> preload.end != null);
            assertEquals(OnAggregationListener.END_FILL, (int) preload.end);
            // The cached entry's pid confirms that the pid 1 adapter filled it.
            CacheAdInfoChild cached = PreloadHelper.findNewPreload(position);
            assertEquals(1, cached.getAdData().pid);
            assertTrue("cache of " + position, ((Class<?>) kind[1]).isInstance(cached.getCache()));

            AdRecorder render = new AdRecorder();
            // Cleared so the child count checks only this row's ad.
            container.removeAllViews();
            if (cached.getCache() instanceof TTVfObject) {
                // a native feed draws into the app's own layout, as the game host's banner does
                Parameters parameters = new Parameters(activity, position, container);
                parameters.nativeRes = R.layout.ad_feed_native4;
                parameters.setLoadWay(101);
                parameters.setOnAggregationListener(render);
                AdHelper.loadAd(parameters);
            } else {
                AdHelper.renderAd(activity, position, 0, container, render);
            }
            waitFor("show of " + position, () -> !render.shown.isEmpty());
            // The rendered sid matches the cached one, so the render used the preloaded ad and did
            // not request a new one.
            assertEquals(cached.getAdData().sid, render.rendering.get(0).sid);
            // Rendering uses up the cached entry for the position.
            assertFalse(PreloadHelper.isCachePosition(position));
            // For container rows this may be a dialog left from an earlier row; it is no longer
            // showing, so the close below skips it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ((Boolean) kind[2]) {
                assertTrue("dialog of " + position, dialog.isShowing());
                // Unwraps the dialog's context to check that it belongs to this activity.
                assertSame(activity, activityOf(dialog.getContext()));
            } else {
                assertTrue("view of " + position, container.getChildCount() > 0);
            }
            // the user watches to the end (videos 15 s, splash 5 s), then closes what is still open
            idle(16000);
            if (dialog != null && dialog.isShowing()) {
                // Searches the dialog's whole view tree for its close control.
                close(dialog.getWindow().getDecorView());
            }
            waitFor("completion of " + position, () -> render.completed != null);
            // The completion reports the same sid that was rendered.
            assertEquals(cached.getAdData().sid, render.completed.sid);
        }
    }

    @Test
    public void positionWhoseLayersAllFailEndsWithNoFill() {
        // pid 1 rejects a code id that is not all digits; pid 2 has no adapter in this app
        install(68, csj(1, "csj-bad"), ad(2, 2, "6800002"));
        AdRecorder preload = new AdRecorder();
        // Both layers fail, so the preload ends with no fill and leaves nothing cached.
        AdHelper.preloadAd(68, preload);
        waitFor("end of 68", () -> preload.end != null);
        assertEquals(OnAggregationListener.END_NO_FILL, (int) preload.end);
        assertFalse(PreloadHelper.isCachePosition(68));
    }

    @Test
    public void waterfallTakesTheLayersBySortAndStopsAtTheFirstFill() {
        // Layers run by sort, not by list order: sort 1, the bad id, fails, then sort 2 fills, so
        // sort 3 is never requested.
        install(69, csj(3, "6900003"), csj(1, "csj-bad"), csj(2, "6900002"));
        AdRecorder preload = new AdRecorder();
        AdHelper.preloadAd(69, preload);
        waitFor("end of 69", () -> preload.end != null);
        assertEquals(OnAggregationListener.END_FILL, (int) preload.end);
        // A further second lets any late layer finish before the cache is counted.
        idle(1000);
        List<CacheAdInfoChild> cached = PreloadHelper.isCache(69, -1);
        assertEquals(1, cached.size());
        // Only the sort 2 layer is cached.
        assertEquals("6900002", cached.get(0).getAdData().sid);
    }

    @Test
    public void renderDuringTheWaterfallDoesNotRequestATriedLayerAgain() {
        install(67, csj(1, "csj-bad"), csj(2, "csj-bad2"), csj(3, "6700003"));
        // Marks where this test's events begin in MobclickAgent.SENT, so earlier tests' events are
        // not counted.
        int from = MobclickAgent.SENT.size();
        AdRecorder preload = new AdRecorder();
        AdHelper.preloadAd(67, preload);
        // Steps one task at a time so the render starts while layer 2 is recorded as loading,
        // before its result comes in.
        LbTesting.stepUntil("layer 2 of 67", () -> BaseAdProcessor.mapLoadStatus.containsKey("csj-bad2"), 20000);
        // the cached ad's page renders the position while its second layer is still loading
        Parameters render = new Parameters(activity, 67, container);
        render.setLoadWay(101);
        // Renders through AdConfigHelper with pid 1 and the position's installed configuration.
        AdConfigHelper.renderAd(1, render, LuBanAdSDK.getSid(67));
        waitFor("end of 67", () -> preload.end != null);
        assertEquals(OnAggregationListener.END_FILL, (int) preload.end);
        int requests = 0;
        for (MobclickAgent.Event e : MobclickAgent.SENT.subList(from, MobclickAgent.SENT.size())) {
            if (e.name.equals("AdvertiseRequest") && "csj-bad2".equals(e.properties.get("ad_sid"))) {
                requests++;
            }
        }
        // One request for layer 2 means the render did not ask for it again while the preload was
        // still trying it.
        assertEquals(1, requests);
    }

    @Test
    public void blurredImagesHaveCacheKeysOfTheirOwn() throws Exception {
        GlideBlurTransformation blur = new GlideBlurTransformation(activity);
        // Glide tells transformations apart by equals and by the cache key they write; both must
        // differ from CenterCrop's.
        assertFalse(blur.equals(new CenterCrop()));
        MessageDigest blurred = MessageDigest.getInstance("SHA-256");
        MessageDigest untransformed = MessageDigest.getInstance("SHA-256");
        blur.updateDiskCacheKey(blurred);
        // The digest changes once the blur writes its key, so blurred and plain images of one
        // source are cached apart.
        assertFalse(Arrays.equals(blurred.digest(), untransformed.digest()));
    }

    @Test
    public void positionWithoutAnyConfigCompletesOnceAndEndsWithNoFill() {
        AdRecorder render = new AdRecorder();
        // Position 99 has no configuration on the server and none installed in the test.
        AdHelper.renderAd(activity, 99, 0, container, render);
        waitFor("end of 99", () -> render.end != null);
        // The extra second would let a late second completion be counted before the checks.
        idle(1000);
        assertEquals(OnAggregationListener.END_NO_FILL, (int) render.end);
        assertEquals(1, render.completions);
        assertTrue(render.rendering.isEmpty());
    }

    @Test
    public void cachedAdPastItsValidityIsNotRendered() {
        AdRecorder preload = new AdRecorder();
        AdHelper.preloadAd(5, preload);
        waitFor("preload of 5", () -> preload.end != null);
        // The cached ad's sid is the key of its fill time in mapCacheTime.
        String sid = PreloadHelper.findNewPreload(5).getAdData().sid;
        // a Pangolin interstitial keeps for 58 minutes after its fill
        Long filled = PreloadHelper.mapCacheTime.get(sid);
        // Backdated by 57 minutes the ad is still within its 58 minutes, so the position still
        // counts as cached; at 59 minutes it is past them.
        PreloadHelper.mapCacheTime.put(sid, filled - 57 * 60_000L);
        assertTrue(PreloadHelper.isCachePosition(5));
        PreloadHelper.mapCacheTime.put(sid, filled - 59 * 60_000L);

        AdRecorder render = new AdRecorder();
        // The only cached entry has expired, so the render ends with no fill; completions are
        // reported, but no ad is completed.
        AdHelper.renderAd(activity, 5, 0, container, render);
        waitFor("end of the render", () -> render.end != null);
        assertEquals(OnAggregationListener.END_NO_FILL, (int) render.end);
        assertTrue(render.rendering.isEmpty());
        assertTrue(render.completions > 0);
        assertNull(render.completed);
    }

    private static void install(int position, AdData... data) {
        // Builds one aggregation of type 1 from the given layers; the try order comes from each
        // layer's sort, not from the list order.
        Aggregation aggregation = new Aggregation();
        aggregation.type = 1;
        aggregation.data = new ArrayList<>();
        for (AdData adData : data) {
            aggregation.data.add(adData);
        }
        LuBanAdSDK.putSid(position, aggregation);
    }

    private static AdData csj(int sort, String sid) {
        // Shorthand for a pid 1 layer.
        return ad(1, sort, sid);
    }

    private static AdData ad(int pid, int sort, String sid) {
        AdData adData = new AdData(pid, sid, 1);
        // sort sets where the layer stands in the waterfall, lowest first.
        adData.sort = sort;
        return adData;
    }

    private static Context activityOf(Context context) {
        // Follows the ContextWrapper chain until it reaches an Activity. If none turns up, it
        // returns the last context, so a dialog of another activity fails the assertSame check.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Clicks the close control of a shown ad: the app's close icon, or the SDK's "Close". */
    private static boolean close(View view) {
        // Only shown views match, so hidden close buttons are skipped; the search is depth first
        // and clicks the first match only.
        if (view.isShown() && (view.getId() == R.id.iv_close
                || view instanceof TextView && "Close".contentEquals(((TextView) view).getText()))) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (close(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the app's threads while the main looper's clock moves on, so SDK timers run. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // 50 ms of looper time per round, with a limit of 20 s of wall time.
        LbTesting.waitUntil(what, () -> {
            idle(50);
            return condition.getAsBoolean();
        }, 20000);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
