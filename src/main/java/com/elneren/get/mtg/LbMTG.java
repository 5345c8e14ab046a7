/*
 * Connects the MBridge (Mintegral) ad SDK to the common adapter's load and render hooks for
 * splash, interstitial video, reward video, interstitial template and native feed ads. Each load
 * method works in one of two ways. When adData.bidding is 1, it runs MtgAdBidding and, in
 * onSuccess, builds the bid variant of the handler and loads it from the token. Otherwise it
 * builds the plain handler and loads it at once. Loaded handlers are stored in MtgConfig's static
 * maps under the key position + sid, and the matching render method shows the object it receives,
 * picking the bid or plain show call from the same flag.
 */
package com.elneren.get.mtg;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elneren.get.common.LbCommonAdAdapter;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.common.LubanNativeFeedView;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.FeedInfo;
import com.elneren.get.model.Parameters;
import com.elneren.get.mtg.listener.MtgInterstitialListener;
import com.elneren.get.mtg.listener.MtgInterstitialVideoListener;
import com.elneren.get.mtg.listener.MtgNativeAdListener;
import com.elneren.get.mtg.listener.MtgRewardVideoListener;
import com.elneren.get.mtg.listener.MtgSplashAdListener;
import com.elneren.get.mtg.manager.MBridgeSDKManager;
import com.elneren.get.mtg.manager.MtgAdBidding;
import com.elneren.get.mtg.utils.MtgActivityLifeCycleCallbacks;
import com.elneren.get.mtg.utils.MtgAdManagerHolder;
import com.elneren.get.mtg.utils.MtgConfig;
import com.elneren.get.view.NativeSplashView;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.RandomUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LbMTG extends LbCommonAdAdapter {
    public static final String TAG = "lb_ad_mtg";

    /**
     * Splash handler -> the token of the bid it was loaded with, kept until that splash is shown.
     */
    private final Map<MBSplashHandler, String> biddingTokens = Collections.synchronizedMap(new HashMap<>());

    @Override
    public void onAdListener() {
        // Registration failures are caught and logged, so the onAdListener(11, this) call below
        // still runs.
        try {
            BaseCommonUtil.getApp().registerActivityLifecycleCallbacks(new MtgActivityLifeCycleCallbacks());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onAdListener(11, this);
    }

    @Override
    public void checkAdnInitStatus(Parameters parameters, AdData adData, LubanCommonLbSdk.OnInitListener callback) {
        // The key is position concatenated with sid. For example, position 3 and sid "456" give
        // "3456". Every MtgConfig map in this class uses the same key.
        String handlerKey = parameters.position + adData.sid;
        MtgAdManagerHolder.getInstance().init(handlerKey, callback);
    }

    @Override
    public boolean onAdLoadSplash(final Parameters parameters, final Aggregation aggregation, final AdData adData, final OnAdResponseListener callback) {
        // Bidding path: the handler is created only after a bid succeeds, and its token is kept so
        // that render can pass it to show().
        if (adData.bidding == 1) {
            String unitId = adData.sid;
            SplashBidRequestParams splashBidRequestParams = new SplashBidRequestParams(
                    "", unitId, true, 2,
                    30, 30
            );
            BidManager bidManager = new BidManager(splashBidRequestParams);
            MtgAdBidding mtgAdBidding = new MtgAdBidding(
                    parameters,
                    aggregation,
                    adData,
                    bidManager, callback,
                    new MtgAdBidding.OnBiddingListener() {
                        @Override
                        public void onSuccess(String token, float bidPrice) {
                            // Handlers may be created on a worker thread. Looper.prepare throws if
                            // the thread already has a Looper, so it runs only when myLooper() is
                            // null.
                            if (!isMainThread() && Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            // The winning price is written back onto adData, so it travels with
                            // this ad entry.
                            adData.bid = bidPrice;
                            Activity activity = BaseAdCommonUtils.getActivity(parameters);
                            final MBSplashHandler splashHandler = new MBSplashHandler(activity, "", adData.sid);
                            // Kept with its handler so onAdRenderSplash can pass it to show().
                            biddingTokens.put(splashHandler, token);
                            splashHandler.setLoadTimeOut(5);
                            MtgSplashAdListener listener = new MtgSplashAdListener(parameters, aggregation, adData, callback);
                            // One listener receives both the load and the show events of this
                            // splash.
                            splashHandler.setSplashLoadListener(listener);
                            splashHandler.setSplashShowListener(listener);
                            String handlerKey = parameters.position + adData.sid;
                            splashHandler.preLoadByToken(token);
                            // Putting under the same key replaces any earlier splash handler for
                            // this position and sid.
                            MtgConfig.mapMBSplashHandler.put(handlerKey, splashHandler);
                        }
                    }
            );
            // Starts the bid. The handler exists only if onSuccess is later called.
            mtgAdBidding.bid();
        } else {
            if (!isMainThread() && Looper.myLooper() == null) {
                Looper.prepare();
            }
            Activity activity = BaseAdCommonUtils.getActivity(parameters);
            final MBSplashHandler splashHandler = new MBSplashHandler(activity, "", adData.sid);
            splashHandler.setLoadTimeOut(5);
            MtgSplashAdListener listener = new MtgSplashAdListener(parameters, aggregation, adData, callback);
            splashHandler.setSplashLoadListener(listener);
            splashHandler.setSplashShowListener(listener);
            String handlerKey = parameters.position + adData.sid;
            splashHandler.preLoad();
            MtgConfig.mapMBSplashHandler.put(handlerKey, splashHandler);
        }

        // Returns true as soon as loading has started. The actual result arrives through the
        // listener and callback.
        return true;
    }

    @Override
    public boolean onAdRenderSplash(final Parameters parameters, final Aggregation aggregation, final AdData adData, final Object obj) {
        // Only an MBSplashHandler is rendered; any other object returns false.
        if (obj instanceof MBSplashHandler) {
            try {
                // The show runs 300 ms later. Exceptions inside the runnable are caught there,
                // after this method has already returned true.
                parameters.parentView.postDelayed(() -> {
                    try {
                        if (parameters.parentView.getChildCount() > 0) {
                            // 移除上一次的广告视图
                            parameters.parentView.removeAllViews();
                        }
                        MBSplashHandler splashHandler = (MBSplashHandler) obj;
                        Activity activity = BaseAdCommonUtils.getActivity(parameters);
                        // Keyed by activity class name, so a later splash shown in the same
                        // activity class replaces this entry.
                        MtgConfig.mapMBSplashHandlerRender.put(activity.getClass().getName(), splashHandler);
                        // The SDK is given the current activity through a WeakReference, so it
                        // does not keep the activity alive.
                        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
                        if (adData.bidding == 1) {
                            // remove both fetches the token saved at load and drops the entry. If
                            // no token was stored, null is passed.
                            splashHandler.show(parameters.parentView, biddingTokens.remove(splashHandler));
                        } else {
                            splashHandler.show(parameters.parentView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 300L);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onAdLoadFullVideo(final Parameters parameters, final Aggregation aggregation, final AdData adData, final OnAdResponseListener callback) {
        // The activity is captured here and reused inside the bid callback.
        Activity activity = BaseAdCommonUtils.getActivity(parameters);
        String unitId = adData.sid;
        String placementId = "";
        if (adData.bidding == 1) {
            // The bid uses an empty placement id and the ad's sid as unit id, the same ids the
            // handler is later built with.
            BidManager bidManager = new BidManager(placementId, unitId);
            MtgAdBidding mtgAdBidding = new MtgAdBidding(
                    parameters,
                    aggregation,
                    adData,
                    bidManager, callback,
                    new MtgAdBidding.OnBiddingListener() {
                        @Override
                        public void onSuccess(String token, float bidPrice) {
                            if (!isMainThread() && Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            adData.bid = bidPrice;
                            MBBidInterstitialVideoHandler bidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(activity, placementId, unitId);
                            bidInterstitialVideoHandler.setInterstitialVideoListener(new MtgInterstitialVideoListener(parameters, aggregation, adData, callback));
                            // Loads the creative won by the bid identified by the token.
                            bidInterstitialVideoHandler.loadFromBid(token);
                            String handlerKey = parameters.position + unitId;
                            MtgConfig.mapMBBidInterstitialVideoHandler.put(handlerKey, bidInterstitialVideoHandler);
                        }
                    }
            );
            mtgAdBidding.bid();
        } else {
            if (!isMainThread() && Looper.myLooper() == null) {
                Looper.prepare();
            }

            MBInterstitialVideoHandler mBInterstitialVideoHandler = new MBInterstitialVideoHandler(activity, placementId, unitId);
            mBInterstitialVideoHandler.setInterstitialVideoListener(new MtgInterstitialVideoListener(parameters, aggregation, adData, callback));
            mBInterstitialVideoHandler.load();
            String handlerKey = parameters.position + unitId;
            MtgConfig.mapMBInterstitialVideoHandler.put(handlerKey, mBInterstitialVideoHandler);
        }

        return true;
    }

    @Override
    public boolean onAdRenderFullVideo(Parameters parameters, Aggregation aggregation, AdData adData, Object obj) {
        boolean isSuccess = false;
        // The object type must match the bidding flag. A bidding ad given a plain handler, or the
        // reverse, returns false without showing anything.
        if (adData.bidding == 1) {
            if (obj instanceof MBBidInterstitialVideoHandler) {
                MBBidInterstitialVideoHandler bidInterstitialVideoHandler = (MBBidInterstitialVideoHandler) obj;
                bidInterstitialVideoHandler.showFromBid();
                isSuccess = true;
            }
        } else if (obj instanceof MBInterstitialVideoHandler) {
            MBInterstitialVideoHandler mBInterstitialVideoHandler = (MBInterstitialVideoHandler) obj;
            mBInterstitialVideoHandler.show();
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean onAdLoadReward(final Parameters parameters, final Aggregation aggregation, final AdData adData, final OnAdResponseListener callback) {
        try {
            String unitId = adData.sid;
            String placementId = "";
            String handlerKey = parameters.position + unitId;
            // Uses getLoadActivity, unlike the splash and full-video paths, which use getActivity.
            Activity activity = BaseAdCommonUtils.getLoadActivity(parameters);
            if (adData.bidding == 1) {
                BidManager bidManager = new BidManager(placementId, unitId);
                MtgAdBidding mtgAdBidding = new MtgAdBidding(
                        parameters,
                        aggregation,
                        adData,
                        bidManager, callback,
                        new MtgAdBidding.OnBiddingListener() {
                            @Override
                            public void onSuccess(String token, float bidPrice) {
                                if (!isMainThread() && Looper.myLooper() == null) {
                                    Looper.prepare();
                                }

                                adData.bid = bidPrice;
                                MBBidRewardVideoHandler bidRewardVideoHandler = new MBBidRewardVideoHandler(activity, placementId, unitId);
                                bidRewardVideoHandler.setRewardVideoListener(new MtgRewardVideoListener(parameters, aggregation, adData, callback));
                                bidRewardVideoHandler.loadFromBid(token);
                                MtgConfig.mapMBBidRewardVideoHandler.put(handlerKey, bidRewardVideoHandler);
                            }
                        }
                );
                mtgAdBidding.bid();
            } else {
                if (!isMainThread() && Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The plain reward handler is built through MBridgeSDKManager rather than by
                // calling its constructor directly.
                MBRewardVideoHandler rewardVideoHandler = MBridgeSDKManager.getInstance()
                        .createRewardVideoHandler(activity, placementId, unitId);
                rewardVideoHandler.setRewardVideoListener(new MtgRewardVideoListener(parameters, aggregation, adData, callback));
                rewardVideoHandler.load();
                MtgConfig.mMBRewardVideoHandler.put(handlerKey, rewardVideoHandler);
            }

            // True means loading started. Exceptions raised while setting up in this call are
            // logged and turn the result into false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onAdRenderReward(Parameters parameters, Aggregation aggregation, AdData adData, Object obj) {
        boolean isSuccess = false;
        if (adData.bidding == 1) {
            if (obj instanceof MBBidRewardVideoHandler) {
                MBBidRewardVideoHandler bidRewardVideoHandler = (MBBidRewardVideoHandler) obj;
                bidRewardVideoHandler.showFromBid();
                isSuccess = true;
            }
        } else if (obj instanceof MBRewardVideoHandler) {
            MBRewardVideoHandler rewardVideoHandler = (MBRewardVideoHandler) obj;
            rewardVideoHandler.show();
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean onAdLoadInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener callback) {
        // Interstitial native ads are not supported by this adapter; both hooks return false.
        return false;
    }

    @Override
    public boolean onAdRenderInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, Object obj) {
        return false;
    }

    @Override
    public boolean onAdLoadInterstitialTemplate(final Parameters parameters, final Aggregation aggregation, final AdData adData, final OnAdResponseListener callback) {
        try {
            if (!isMainThread() && Looper.myLooper() == null) {
                Looper.prepare();
            }
            Activity activity = BaseAdCommonUtils.getActivity(parameters);
            // The template interstitial is configured through a property map holding the unit id
            // and an empty placement id.
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("unit_id", adData.sid);
            properties.put(MBridgeConstans.PLACEMENT_ID, "");
            MBInterstitialHandler mbInterstitialHandler = new MBInterstitialHandler(activity, properties);
            mbInterstitialHandler.setInterstitialListener(new MtgInterstitialListener(parameters, aggregation, adData, callback));
            // preload fetches the ad in advance; the handler is stored so that
            // onAdRenderInterstitialTemplate can later show it.
            mbInterstitialHandler.preload();
            String handlerKey = parameters.position + adData.sid;
            MtgConfig.mapMBInterstitialHandler.put(handlerKey, mbInterstitialHandler);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onAdRenderInterstitialTemplate(Parameters parameters, Aggregation aggregation, AdData adData, Object obj) {
        if (obj instanceof MBInterstitialHandler) {
            MBInterstitialHandler mbInterstitialHandler = (MBInterstitialHandler) obj;
            mbInterstitialHandler.show();
            return true;
        }
        return false;
    }

    /**
     * Feed template ads are not supported by this adapter; both hooks return false.
     */
    @Override
    public boolean onAdLoadFeedTemplate(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener callback) {
        return false;
    }

    @Override
    public boolean onAdRenderFeedTemplate(Parameters parameters, Aggregation aggregation, AdData adData, Object obj) {
        return false;
    }

    @Override
    public boolean onAdLoadFeedNative(final Parameters parameters, final Aggregation aggregation, final AdData adData, final OnAdResponseListener callback) {
        String handlerKey = parameters.position + adData.sid;
        // Releases and forgets any plain native handler left from an earlier load for this key.
        // Only this plain map is cleared here.
        if (MtgConfig.mMBNativeHandler.containsKey(handlerKey)) {
            MBNativeHandler mBNativeHandler = MtgConfig.mMBNativeHandler.get(handlerKey);
            mBNativeHandler.release();
            MtgConfig.mMBNativeHandler.remove(handlerKey);
        }
        String unitId = adData.sid;
        String placementId = "";
        Activity activity = BaseAdCommonUtils.getLoadActivity(parameters);
        if (adData.bidding == 1) {
            BidManager bidManager = new BidManager(placementId, unitId);
            MtgAdBidding mtgAdBidding = new MtgAdBidding(
                    parameters,
                    aggregation,
                    adData,
                    bidManager, callback,
                    new MtgAdBidding.OnBiddingListener() {
                        @Override
                        public void onSuccess(String token, float bidPrice) {
                            if (!isMainThread() && Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            adData.bid = bidPrice;
                            Map<String, Object> properties = MBBidNativeHandler.getNativeProperties(placementId, unitId);
                            // Asks the bid native handler for a single ad.
                            properties.put("ad_num", 1);
                            MBBidNativeHandler mBBidNativeHandler = new MBBidNativeHandler(properties, activity);
                            MtgNativeAdListener listener = new MtgNativeAdListener(parameters, aggregation, adData, callback);
                            mBBidNativeHandler.setAdListener(listener);
                            mBBidNativeHandler.setTrackingListener(listener);
                            // Loads the native ad won by the bid identified by the token.
                            mBBidNativeHandler.bidLoad(token);
                            String handlerKey = parameters.position + unitId;
                            MtgConfig.mMBBidNativeHandler.put(handlerKey, mBBidNativeHandler);
                        }
                    }
            );
            mtgAdBidding.bid();
        } else {
            if (!isMainThread() && Looper.myLooper() == null) {
                Looper.prepare();
            }
            Map<String, Object> properties = MBNativeHandler.getNativeProperties(placementId, unitId);
            MBNativeHandler mBNativeHandler = new MBNativeHandler(properties, activity);
            mBNativeHandler.addTemplate(new NativeListener.Template(2, 1));
            MtgNativeAdListener listener = new MtgNativeAdListener(parameters, aggregation, adData, callback);
            mBNativeHandler.setAdListener(listener);
            mBNativeHandler.setTrackingListener(listener);
            // Loads without bidding. The handler stays in the map until a splash-style render or
            // the next load for this key removes it.
            mBNativeHandler.load();
            handlerKey = parameters.position + unitId;
            MtgConfig.mMBNativeHandler.put(handlerKey, mBNativeHandler);
        }

        return true;
    }

    @Override
    public boolean onAdRenderFeedNative(Parameters parameters, Aggregation aggregation, final AdData adData, Object obj) {
        try {
            // Native rendering needs a Campaign; any other object returns false.
            if (obj instanceof Campaign) {
                Campaign campaign = (Campaign) obj;
                final FeedInfo feedInfo = new FeedInfo();
                feedInfo.title = campaign.getAppName();
                feedInfo.desc = campaign.getAppDesc();
                feedInfo.imgUrl = campaign.getImageUrl();
                // The cover image reuses the main image URL.
                feedInfo.covertUrl = feedInfo.imgUrl;
                feedInfo.logoRes = R.drawable.ic_ad_logo_mtg;
                feedInfo.iconUrl = campaign.getIconUrl();
                int w = campaign.getAdchoiceSizeWidth();
                int h = campaign.getAdchoiceSizeHeight();
                // Width over height of the campaign's ad-choice size, for example 640 / 360 ≈
                // 1.78. A height of 0 or less falls back to 1.78f.
                float rate = h > 0 ? (float) w / h : 1.78f;
                int clickDraw = RandomUtils.getRandomNum(100);
                // Clicks are enabled only when prob_click is positive and not below the random
                // draw. For example, prob_click 30 with a draw of 25 gives true and with a draw of
                // 40 gives false; prob_click 0 always gives false.
                boolean clickEnabled = aggregation.prob_click > 0 && aggregation.prob_click >= clickDraw ? true : false;
                // Splash-style ads register the view now and attach it after 300 ms. Feed ads do
                // it all at once and then call doEnd.
                if (aggregation.isSplashStyle()) {
                    final NativeSplashView nativeSplashView = new NativeSplashView(parameters, aggregation, adData, feedInfo, rate, clickEnabled);
                    final View viewGroup = nativeSplashView.getViewGroup();
                    if (adData.bidding == 1) {
                        String handlerKey = parameters.position + adData.sid;
                        if (MtgConfig.mMBBidNativeHandler.containsKey(handlerKey)) {
                            MBBidNativeHandler mBBidNativeHandler = MtgConfig.mMBBidNativeHandler.get(handlerKey);
                            // Registers the view with the handler for this campaign, then drops
                            // the handler from the map, so it is registered at most once.
                            mBBidNativeHandler.registerView(viewGroup, campaign);
                            MtgConfig.mMBBidNativeHandler.remove(handlerKey);
                        }
                    } else {
                        String handlerKey = parameters.position + adData.sid;
                        if (MtgConfig.mMBNativeHandler.containsKey(handlerKey)) {
                            MBNativeHandler mBNativeHandler = MtgConfig.mMBNativeHandler.get(handlerKey);
                            mBNativeHandler.registerView(viewGroup, campaign);
                            MtgConfig.mMBNativeHandler.remove(handlerKey);
                        }
                    }
                    parameters.parentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Makes the parent visible and clears any old ad views before adding
                            // the new one, so only one ad view remains.
                            parameters.parentView.setVisibility(View.VISIBLE);
                            if (parameters.parentView.getChildCount() > 0) {
                                // 移除上一次的广告视图
                                parameters.parentView.removeAllViews();
                            }
                            parameters.parentView.addView(viewGroup);
                            nativeSplashView.initClick(clickEnabled);
                        }
                    }, 300L);
                } else {
                    // Feed branch: the parent is shown and cleared synchronously before the new
                    // view is added.
                    final LubanNativeFeedView nativeFeedView = new LubanNativeFeedView(parameters, feedInfo, rate, clickEnabled);
                    View viewGroup = nativeFeedView.getViewGroup();
                    parameters.parentView.setVisibility(View.VISIBLE);
                    if (parameters.parentView.getChildCount() > 0) {
                        // 移除上一次的广告视图
                        parameters.parentView.removeAllViews();
                    }

                    if (adData.bidding == 1) {
                        String handlerKey = parameters.position + adData.sid;
                        if (MtgConfig.mMBBidNativeHandler.containsKey(handlerKey)) {
                            MBBidNativeHandler mBBidNativeHandler = MtgConfig.mMBBidNativeHandler.get(handlerKey);
                            mBBidNativeHandler.registerView(viewGroup, campaign);
                            MtgConfig.mMBBidNativeHandler.remove(handlerKey);
                        }
                    } else {
                        String handlerKey = parameters.position + adData.sid;
                        if (MtgConfig.mMBNativeHandler.containsKey(handlerKey)) {
                            MBNativeHandler mBNativeHandler = MtgConfig.mMBNativeHandler.get(handlerKey);
                            // Unlike the splash branch, the plain handler stays in the map here,
                            // so the next onAdLoadFeedNative for this key releases it.
                            mBNativeHandler.registerView(viewGroup, campaign);
                        }
                    }
                    parameters.parentView.addView(viewGroup);

                    nativeFeedView.initClick(clickEnabled);
                    // The feed branch calls doEnd here; the splash branch does not call it in this
                    // method.
                    doEnd(parameters, adData);
                }
                // True once a Campaign has been laid out. Any exception during that work is logged
                // and gives false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Used to decide whether a Looper has to be prepared before creating MTG handlers
    private boolean isMainThread() {
        // myLooper() is null on threads without a Looper, so those threads count as not main and
        // get one prepared by the callers.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return true;
        } else {
            return false;
        }
    }
}
