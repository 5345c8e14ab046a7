/*
 * Hosts the game and links its script to the ad, share, event and lottery code. onCreate records
 * the running instance, adds a bottom strip for banners to the game's layout, and hands the
 * activity and the strip to the ad and share managers. Each static bridge that uses a manager
 * posts its work to the UI thread through runOnUi, so a call made while no host exists does
 * nothing. sendEvent and startLotteryPage run on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.dorlelin.lottery.sdk.RewardSDK;

import org.cocos2dx.javascript.manager.AdPlayManager;
import org.cocos2dx.javascript.manager.ShareManager;
import org.cocos2dx.javascript.manager.TDEventManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game host. The game's script reaches the app through the static methods below (called by
 * reflection from the script's thread); those that touch views run on the UI thread.
 */
public class AppActivity extends Cocos2dxActivity {

    /** The running host; null before it is created and after it is destroyed. */
    public static AppActivity instance;

    /** Banner ads are rendered into this strip at the bottom of the game's screen. */
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the managers receive this activity, so bridge calls that arrive from now on
        // find a host.
        instance = this;
        LbCache.enterStartApp();

        bannerContainer = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // mFrameLayout is the game's root layout. With WRAP_CONTENT height and bottom gravity, the
        // strip takes only the banner's height over the bottom of the game view.
        mFrameLayout.addView(bannerContainer, params);

        AdPlayManager.getInstance().init(this, this, bannerContainer);
        ShareManager.getInstance().init(this, this);
    }

    @Override
    protected void onDestroy() {
        // A newer host may already have replaced instance; clearing only this host's own reference
        // keeps the bridge pointed at the newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** param: JSON {"type","ad","id"}; type 1 reward, 2 full screen, 3 banner, 4 splash, 5 interstitial. */
    public static void playAd(final String param) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdPlayManager.getInstance().playAd(param);
            }
        });
    }

    public static void preLoadAd(final int positionId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdPlayManager.getInstance().preLoadAd(positionId);
            }
        });
    }

    public static void removeAllAd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdPlayManager.getInstance().removeAllAd();
            }
        });
    }

    public static void doAuthor(final String jsonData) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().doAuthor(jsonData);
            }
        });
    }

    /** jsonData: JSON {"type"}; 1 shares to WeChat Moments, anything else to a WeChat chat. */
    public static void doShare(final String jsonData) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().doShare(jsonData);
            }
        });
    }

    /** eventStr: JSON {"event","rid",...}. It touches no view, so it runs on the caller's thread. */
    public static void sendEvent(String eventStr) {
        TDEventManager.getInstance().sendEvent(eventStr);
    }

    /** Opens the lottery page for the registered user. */
    public static void startLotteryPage() {
        // The user id is set before the page opens. TokenUtils gives 0 when no saved token carries
        // a uid.
        RewardSDK.INSTANCE().dependcies().setUserId(String.valueOf(TokenUtils.getUserID()));
        RewardSDK.INSTANCE().startLotteryPage();
    }

    /**
     * Without a running host the managers were never given their activity and container, so the
     * call is dropped.
     */
    private static void runOnUi(Runnable runnable) {
        // Read once into a local, so that onDestroy clearing instance between the check and the
        // call cannot leave it null.
        AppActivity activity = instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
