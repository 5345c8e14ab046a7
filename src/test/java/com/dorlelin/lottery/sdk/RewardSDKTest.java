package com.dorlelin.lottery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lb.net.request.LbAdRequest;
import com.dorlelin.lottery.sdk.ad.GDTAdDependcies;
import com.dorlelin.lottery.sdk.common.ui.widget.CommonTitleBar;
import com.dorlelin.lottery.sdk.lottery.ui.LotteryWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardSDKTest {

    private static final String OPEN_AD = "lch_reward_sdk_native_js_obj_openRewardAD";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LotteryWebViewActivity> page;
    private BridgeWebView webView;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    /**
     * After the user agreed to the terms (App.init gives RewardSDK the GDT Dependcies) and
     * registered, the game's script opens the page.
     */
    @Before
    public void openPage() {
        ((App) app).init();
        LbCache.saveClickAgreeAgreement();
        // The register request drops calls within 5 s of the last one, and that time stays from
        // an earlier test in this JVM: ask again the way the app's other requests do.
        LbTesting.waitUntil("registration", () -> {
            advance(200);
            LbAdRequest.getInstance().postRegister();
            return TokenUtils.getUserID() > 0;
        }, 20000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the app started before
        }
        AppActivity.startLotteryPage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LotteryWebViewActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(LotteryWebViewActivity.class, intent).setup();
        webView = page.get().findViewById(R.id.webView);
    }

    @After
    public void closePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /** What the page's videoBack handler was called with, as evaluateJavascript saw it. */
    private String videoBack() {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.contains("\"handlerName\":\"videoBack\"")) {
            return null;
        }
        return js.replaceAll("(?s).*\"data\":\"([a-z]*)\".*", "$1");
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pageLoadsTheLotteryUrlAndGetUserIdAnswersUserAndAppKey() throws Exception {
        assertEquals("https://bigwheel.example/#/act", shadowOf(webView).getLastLoadedUrl());

        List<String> answers = new ArrayList<>();
        webView.handlePageMessage("lch_reward_sdk_native_js_obj_getUserId", "", answers::add);
        JSONObject info = new JSONObject(answers.get(0));
        assertEquals(String.valueOf(TokenUtils.getUserID()), info.getString("userId"));
        assertEquals("lb_lottery", info.getString("appKey"));

        // A second title replaces the first beside the close icon.
        CommonTitleBar titleBar = page.get().findViewById(R.id.titleBar);
        int items = titleBar.getChildCount();
        titleBar.setCenterText("抽奖", null);
        titleBar.setCenterText("大转盘", null);
        assertEquals(items + 1, titleBar.getChildCount());
    }

    @Test
    public void openRewardAdPlaysOneVideoAndAnswersShowThenSuccess() {
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(0);
        assertEquals("show", videoBack());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A second click while the video plays is dropped.
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        advance(RewardVideoAD.VIDEO_MILLIS + RewardVideoAD.CLOSE_AFTER_END_MILLIS);
        assertEquals("success", videoBack());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once it ended, the page may open the next one.
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(0);
        assertEquals("show", videoBack());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void closingTheVideoEarlyAnswersCancel() {
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(0);
        assertEquals("show", videoBack());

        advance(RewardVideoAD.VIDEO_MILLIS / 2);
        ShadowDialog.getLatestDialog().dismiss();
        advance(RewardVideoAD.VIDEO_MILLIS);
        assertEquals("cancel", videoBack());
    }

    @Test
    public void aVideoThatFailsToLoadAnswersCancelAndTheNextClickPlays() {
        Dependcies given = RewardSDK.INSTANCE().dependcies();
        // A reward position that has no video to load.
        RewardSDK.INSTANCE().init(app, new GDTAdDependcies("", "lb_lottery", "1110000001", ""));
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(0);
        assertEquals("cancel", videoBack());

        RewardSDK.INSTANCE().init(app, given);
        webView.handlePageMessage(OPEN_AD, "", null);
        advance(0);
        assertEquals("show", videoBack());
    }
}
