/*
 * Calls AppActivity's static entry points the way the game's script does and checks what comes
 * back: the script calls recorded in Cocos2dxJavascriptJavaBridge.SCRIPTS, the shown dialog, the
 * banner holder's children, the next started activity and TalkingDataSDK.SENT. Before each test,
 * openHost builds a fresh host and empties the shared static lists. Background work is awaited
 * with LbTesting.waitUntil and a timeout, and timed steps are driven by moving the main looper's
 * clock with idle.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldania.lb.LbTesting;
import com.daldania.lb.activity.SplashActivity;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.elneren.get.common.PreloadHelper;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The game's script calling the host's statics, on the host as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final List<String> SCRIPTS = Cocos2dxJavascriptJavaBridge.SCRIPTS;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppActivity host;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void openHost() {
        // the launcher opens the host once the user agreed, which set up the SDKs
        LbCache.saveClickAgreeAgreement();
        App.getInstance().init();
        host = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup().get();
        // Cleared after setup, so script calls and events made while the host starts never reach a
        // test's assertions, and index 0 is the test's own first call.
        SCRIPTS.clear();
        TalkingDataSDK.SENT.clear();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Requests the position, then blocks up to 20 s until PreloadHelper reports it cached; the
     * video and banner tests play only after this.
     */
    private static void preload(int position) {
        AppActivity.preLoadAd(position);
        LbTesting.waitUntil("position " + position + " filled", () -> PreloadHelper.isCachePosition(position), 20000);
    }

    /**
     * Every value is written as a string, e.g. ad(3, 3) gives {"type":"3","ad":"3","id":"7"}.
     */
    private static String ad(int type, int position) {
        return "{\"type\":\"" + type + "\",\"ad\":\"" + position + "\",\"id\":\"7\"}";
    }

    @Test
    public void rewardVideoPlaysAndTellsTheGame() {
        preload(1);
        String param = ad(1, 1);
        AppActivity.playAd(param);
        LbTesting.waitUntil("the video", () -> ShadowDialog.getLatestDialog() != null, 20000);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Each double quote is preceded by a backslash, e.g. "type" becomes \"type\", which is how
        // the argument must appear inside the script's single-quoted string.
        String ext = param.replace("\"", "\\\"");
        assertEquals("onWatchVideoSuccess('1', '" + ext + "');", SCRIPTS.get(0));

        // After 16000 ms and the dismissal, the last call must carry status '2', the same
        // argument, and a third argument that is not checked.
        idle(16000); // watched to the end
        video.dismiss();
        idle(500);
        String last = SCRIPTS.get(SCRIPTS.size() - 1);
        assertTrue(last, last.startsWith("onWatchVideoSuccess('2', '" + ext + "', '"));
    }

    @Test
    public void skippedVideoEarnsNoReward() {
        preload(1);
        AppActivity.playAd(ad(1, 1));
        LbTesting.waitUntil("the video", () -> ShadowDialog.getLatestDialog() != null, 20000);
        Dialog video = ShadowDialog.getLatestDialog();
        idle(3000);
        find(video.getWindow().getDecorView(), "Skip").performClick();
        video.dismiss();
        idle(500);
        String last = SCRIPTS.get(SCRIPTS.size() - 1);
        assertTrue(last, last.startsWith("onWatchVideoSuccess('7', "));
    }

    /**
     * Depth-first search: returns the first TextView, in child order, whose text equals text
     * exactly, or null; with no "Skip" view, the performClick above throws NullPointerException
     * and the test fails.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerGoesIntoTheHostAndRemoveAllAdTakesItOut() {
        // Relies on the content view's first child being a frame whose first child is the banner
        // holder; the banner counts as shown once that holder has any child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup banner = (ViewGroup) frame.getChildAt(0);
        preload(3);
        AppActivity.playAd(ad(3, 3));
        LbTesting.waitUntil("the banner", () -> banner.getChildCount() > 0, 20000);

        // The 100 ms idle lets any removal queued on the main looper run before the child count is
        // read.
        AppActivity.removeAllAd();
        idle(100);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashTypeOpensSplashActivity() {
        AppActivity.playAd(ad(4, 4));
        idle(100);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownTypeIsIgnored() {
        AppActivity.playAd(ad(9, 1));
        idle(2000);
        assertTrue(SCRIPTS.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void shareTellsTheGameStartThenResult() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm being installed is the only difference from the
        // no-install test below; here share reports '0' and then '1'.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        AppActivity.doShare("{\"type\":1}");
        idle(100);
        assertEquals(Arrays.asList("onShareComplete('0');", "onShareComplete('1');"), SCRIPTS);

        SCRIPTS.clear();
        AppActivity.doAuthor("{}");
        idle(100);
        assertEquals(1, SCRIPTS.size());
        // Matches onAuthorComplete('1', '{...}') where the JSON holds a name made of WeChatUser
        // followed by word characters.
        assertTrue(SCRIPTS.get(0), SCRIPTS.get(0).matches("onAuthorComplete\\('1', '\\{.*\"name\":\"WeChatUser\\w+\".*\\}'\\);"));
    }

    @Test
    public void withoutWeChatShareFailsAndSignInSaysNotInstalled() {
        AppActivity.doShare("{\"type\":2}");
        AppActivity.doAuthor("{}");
        idle(100);
        // The share's '0' comes first and its '3' last, so its failure reaches the script after
        // the author call's '4' with an empty payload.
        assertEquals(Arrays.asList("onShareComplete('0');", "onAuthorComplete('4', '');", "onShareComplete('3');"), SCRIPTS);
    }

    @Test
    public void passLevelReachesTalkingData() {
        AppActivity.sendEvent("{\"event\":\"pass_level\",\"rid\":\"r9\",\"stage\":\"60\"}");
        AppActivity.sendEvent("{\"event\":\"pass_level\",\"rid\":\"r9\",\"stage\":\"65\"}");
        StringBuilder sent = new StringBuilder();
        for (TalkingDataSDK.Event e : TalkingDataSDK.SENT) {
            sent.append(e.type).append(':').append(e.name).append(' ');
        }
        // above level 50 only every tenth level is a custom event too
        assertEquals("levelPass:60 event:level_60 levelPass:65 ", sent.toString());
        // The rid r9 sent with the events is expected as the profileId of the first sent entry.
        assertEquals("r9", TalkingDataSDK.SENT.get(0).properties.get("profileId"));
    }
}
