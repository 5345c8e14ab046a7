/*
 * Adapts feed (native and template), full-screen video, interstitial (native and template), reward
 * video and splash ads to the VfSlot/TTVfManager SDK. Each onAdLoad* method builds a VfSlot from
 * adData.sid plus size, deep-link and download-type settings, and hands it with a load listener to
 * the manager from TTAdManagerHolder. The matching onAdRender* method later receives the loaded
 * object, checks its type, attaches interaction and download listeners, and either shows it or
 * puts a view into parameters.parentView. Shared static state holds the current interstitial
 * dialog and the rendered template interstitials. Splash-style native interstitials are attached
 * later by a SplashRenderRunnable posted on the parent view.
 */
package com.elneren.get.pangolin;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.elneren.get.common.LbCommonAdAdapter;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.common.LubanNativeFeedView;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.OnValidityListener;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.FeedInfo;
import com.elneren.get.model.Parameters;
import com.elneren.get.pangolin.dialog.InserScreenDialog;
import com.elneren.get.pangolin.listener.CsjAppDownloadListener;
import com.elneren.get.pangolin.listener.CsjDislikeInteractionCallback;
import com.elneren.get.pangolin.listener.CsjFeedAdListener;
import com.elneren.get.pangolin.listener.CsjFeedAdRenderListener;
import com.elneren.get.pangolin.listener.CsjFullScreenVideoAdListener;
import com.elneren.get.pangolin.listener.CsjFullScreenVideoAdRenderListener;
import com.elneren.get.pangolin.listener.CsjInterstitialAdListener;
import com.elneren.get.pangolin.listener.CsjInterstitialAdRenderListener;
import com.elneren.get.pangolin.listener.CsjNativeFeedAdListener;
import com.elneren.get.pangolin.listener.CsjNativeFeedAdRenderListener;
import com.elneren.get.pangolin.listener.CsjNativeInterstitialAdListener;
import com.elneren.get.pangolin.listener.CsjRewardVideoAdRenderListener;
import com.elneren.get.pangolin.listener.CsjRewardVideoListener;
import com.elneren.get.pangolin.listener.CsjSplashAdListener;
import com.elneren.get.pangolin.listener.CsjSplashAdRenderListener;
import com.elneren.get.pangolin.utils.PangolinActivityLifeCycleCallbacks;
import com.elneren.get.pangolin.utils.TTAdManagerHolder;
import com.elneren.get.view.NativeSplashView;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.CommonLog;
import com.daldania.basecommon.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LbPangolin extends LbCommonAdAdapter implements OnValidityListener {

    public static final String TAG = "lb_ad_pangolin";

    //插屏浮窗dialog
    public static InserScreenDialog mInserScreenDialog;
    /**
     * Filled only by onAdRenderInterstitialTemplate, keyed by position concatenated with sid; a
     * later render for the same key replaces the earlier entry, and nothing in this class removes
     * entries.
     */
    public static ConcurrentHashMap<String, TTNtExpressObject> mapTTNativeExpressAd = new ConcurrentHashMap<>();

    /**
     * Returns 0 for every object, without inspecting it.
     */
    @Override
    public int checkValidity(Object o) {
        return 0;
    }

    @Override
    public void checkAdnInitStatus(Parameters parameters, AdData adData, LubanCommonLbSdk.OnInitListener onInitListener) {
        // Initialization is keyed by concatenating position and sid, so each placement and sid
        // pair gets its own init request through TTAdManagerHolder.
        TTAdManagerHolder.init(parameters.position + adData.sid, onInitListener);
    }

    @Override
    public void onAdListener() {
        // The base-class registration runs first; a failure registering lifecycle callbacks is
        // printed and swallowed, so the adapter stays registered, and every call adds a new
        // callbacks instance to the application.
        onAdListener(1, this);
        try {
            //注册生命周期监听
            BaseCommonUtil.getApp().registerActivityLifecycleCallbacks(new PangolinActivityLifeCycleCallbacks());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onAdLoadFeedNative(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        // Requests one ad with a 640x320 image size; download type is 1 when
        // LubanCommonLbSdk.isDownloadApp() is true, otherwise 0, the same rule used by every
        // loader here.
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(adData.sid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0)
                .setAdCount(1)
                .build();
        // The result arrives asynchronously through CsjNativeFeedAdListener, so the true returned
        // below only means the request was issued, not that an ad was loaded.
        TTAdManagerHolder.get().createVfNative(mContext).loadVfList(vfSlot, new CsjNativeFeedAdListener(parameters, aggregation, adData, listener));

        return true;
    }

    @Override
    public boolean onAdLoadFeedTemplate(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        // Starting at 0 means a null parameters object falls through to the default width below.
        float w = 0;
        float h = 0;

        if (parameters != null) {
            w = parameters.width;
            h = parameters.height;
        }

        //未配置宽度时使用默认宽度，并按机型适配
        if (w <= 0) {
            // Example: with no configured width, a device whose Build.DEVICE is HWCLT gets 250,
            // osborn gets 320, and any other device gets 280.
            w = 280f;
            if (Build.DEVICE.equals("HWCLT")) {
                w = 250;
            } else if (Build.DEVICE.equals("osborn")) {
                w = 320;
            }
        }
        // A negative configured height is clamped to 0 before being passed as the expected view
        // height.
        h = h > 0 ? h : 0;

        String tag = "w:" + w + ",h:" + h;

        VfSlot vfSlot = new VfSlot.Builder().setCodeId(adData.sid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0)
                .setExpressViewAcceptedSize(w, h) //期望模板广告view的size,单位dp
                .build();

        TTAdManagerHolder.get().createVfNative(mContext).loadNtExpressVn(vfSlot, new CsjFeedAdListener(parameters, aggregation, adData, listener));
        return true;
    }

    @Override
    public boolean onAdLoadFullVideo(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        TTVfManager ttAdManager = TTAdManagerHolder.get();
        ContextWrapper activity = BaseAdCommonUtils.getActivity(parameters);
        // Falls back to the application context when parameters yields no activity; unlike the
        // other loaders, this request uses that context instead of mContext.
        Context adContext = activity == null ? BaseCommonUtil.getApp() : activity;
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(adData.sid) //广告位id
                .setExpressViewAcceptedSize(500, 500)//期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0)
                .setOrientation(1) //设置期望整个广告view的方向
                .build();

        ttAdManager.createVfNative(adContext).loadFullVideoVs(vfSlot, new CsjFullScreenVideoAdListener(parameters, aggregation, adData, listener));

        return true;
    }

    @Override
    public boolean onAdLoadInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        String tag = "onAdLoadInterstitialNative " + adData.sid + "," + CommonLog.isMainThread();
        // Width is 260 dp for HWCLT devices and 350 dp otherwise, with a fixed expected height of
        // 300 dp.
        float w = Build.DEVICE.equals("HWCLT") ? 260 : 350;

        VfSlot slot = new VfSlot.Builder().setCodeId(adData.sid)
                .setImageAcceptedSize(1080, 1920)
                .supportRenderControl()//设置模板广告view期望渲染的方式
                .setExpressViewAcceptedSize(w, 300)//期望模板广告view的size,单位dp
                .setNativeAdType(2)//原生插屏广告类型
                .setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0)
                .build();

        TTAdManagerHolder.get().createVfNative(mContext).loadNativeVn(slot, new CsjNativeInterstitialAdListener(parameters, aggregation, adData, listener));

        return true;
    }

    @Override
    public boolean onAdLoadInterstitialTemplate(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        String tag = "onAdLoadInterstitialTemplate " + adData.sid + "," + CommonLog.isMainThread();
        // Same width rule as the native interstitial, but the expected height is passed as 0.
        float w = Build.DEVICE.equals("HWCLT") ? 260 : 350;
        float h = 0f;

        VfSlot vfSlot = new VfSlot.Builder().setCodeId(adData.sid).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(w, h).setImageAcceptedSize(120, 80).setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0).build();

        TTAdManagerHolder.get().createVfNative(mContext).loadItExpressVi(vfSlot, new CsjInterstitialAdListener(parameters, aggregation, adData, listener));

        return true;
    }

    @Override
    public boolean onAdLoadReward(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        // Requests one reward ad with a 500x500 dp expected view and orientation 1, matching the
        // full-screen video request.
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(adData.sid).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(500, 500).setOrientation(1).setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0).build();

        TTAdManagerHolder.get().createVfNative(mContext).loadRdVideoVr(vfSlot, new CsjRewardVideoListener(parameters, aggregation, adData, listener));

        return true;
    }

    @Override
    public boolean onAdLoadSplash(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {

        String tag = "load splash sid " + adData.sid + "," + CommonLog.isMainThread();
        // The empty-string concatenation turns sid into the String code id the builder takes,
        // whatever sid's declared type is.
        VfSlot vfSlot = new VfSlot.Builder().setCodeId("" + adData.sid)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setDownloadType(LubanCommonLbSdk.isDownloadApp() ? 1 : 0)
                .build();
        TTAdManagerHolder.get().createVfNative(mContext).loadSphVs(vfSlot, new CsjSplashAdListener(parameters, aggregation, adData, listener));
        return true;
    }

    @Override
    public boolean onAdRenderFeedNative(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        // Any object that is not a TTVfObject yields false with nothing rendered; otherwise the
        // ad's text, icon and first image are copied into a FeedInfo, then either a splash-style
        // view or the standard feed view is built.
        if (nativeAd instanceof TTVfObject) {

            TTNtObject ttFeedAd = (TTVfObject) nativeAd;

            int mImageMode = ttFeedAd.getImageMode();
            FeedInfo feedInfo = new FeedInfo();

            feedInfo.title = ttFeedAd.getTitle();
            feedInfo.desc = ttFeedAd.getDescription();
            feedInfo.btnText = ttFeedAd.getButtonText();
            // A non-empty btn_text from parameters replaces the ad's own button text.
            if (!TextUtils.isEmpty(parameters.btn_text)) {
                feedInfo.btnText = parameters.btn_text;
            }
            if (ttFeedAd.getIcon() != null) {
                feedInfo.iconUrl = ttFeedAd.getIcon().getImageUrl();
            }

            // The list is created lazily and then passed as both the click list and the creative
            // list of whichever view is built.
            if (parameters.clickViews == null) {
                parameters.clickViews = new ArrayList<>();
            }
            List<TTImage> list = ttFeedAd.getImageList();
            // Default ratio when the ad has no image; with one, the first image sets it, e.g.
            // 1280x720 gives 1280 / 720 ≈ 1.78.
            float adRatio = 1.78f;
            if (list != null) {
                try {
                    if (list.size() > 0) {
                        TTImage image = list.get(0);
                        feedInfo.imgUrl = feedInfo.covertUrl = image.getImageUrl();
                        feedInfo.w = image.getWidth();
                        feedInfo.h = image.getHeight();
                        adRatio = feedInfo.w * 1.0f / feedInfo.h;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Image modes 2, 3, 4 and 16 keep the first image and no video view; 5 and 15 use the
            // ad's own view as the video view; any other mode shows the cover URL when one was
            // found.
            switch (mImageMode) {
                case 2:
                case 3:
                case 4:
                case 16:
                    try {
                        if (list != null && list.size() > 0) {
                            TTImage ttImage = ttFeedAd.getImageList().get(0);
                            feedInfo.imgUrl = feedInfo.covertUrl = ttImage.getImageUrl();
                        }
                        feedInfo.videoView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:
                case 15:
                    feedInfo.videoView = ttFeedAd.getAdView();

                    break;
                default:
                    if (!TextUtils.isEmpty(feedInfo.covertUrl)) {
                        //默认使用封面图
                        feedInfo.imgUrl = feedInfo.covertUrl;
                    }
                    break;
            }

            feedInfo.logoRes = R.drawable.ic_ad_logo_csj;
            feedInfo.from = parameters.position;
            // Example: with prob_click 30, a draw of 25 makes the view clickable and a draw of 40
            // does not; a prob_click of 0 or less never does.
            int clickDraw = RandomUtils.getRandomNum(100);
            final boolean isClickAble = (aggregation.prob_click > 0 && aggregation.prob_click >= clickDraw) ? true : false;

            // isForceDesire makes the view clickable regardless of the random draw.
            boolean finalCanClickable = parameters.isForceDesire ? true : isClickAble;

            if (aggregation.isSplashStyle()) {
                final NativeSplashView splashView = new NativeSplashView(parameters, aggregation, adData, feedInfo, adRatio, finalCanClickable);
                splashView.setClickViewList(parameters.clickViews);
                splashView.setCrearteViewList(parameters.clickViews);
                ttFeedAd.setDownloadListener(new CsjAppDownloadListener(2, parameters, adData));

                // In the splash-style branch a creative click is forwarded to splashView.adClick;
                // the standard branch below overrides currentAdClick with an empty body.
                CsjNativeFeedAdRenderListener nativeFeedListener = new CsjNativeFeedAdRenderListener(parameters, aggregation, adData, finalCanClickable) {
                    @Override
                    public void currentAdClick() {
                        try {
                            splashView.adClick(mParameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Interaction is registered on the view group before it is attached to the parent,
                // which happens only after the delay below.
                ttFeedAd.registerViewForInteraction((ViewGroup) splashView.getViewGroup(), splashView.getClickViewList(), splashView.getCreativeViewList(), nativeFeedListener);

                try {
                    if (parameters.parentView != null) {

                        if (parameters.parentView.getChildCount() > 0) {
                            parameters.parentView.removeAllViews();
                        }

                        parameters.parentView.setVisibility(View.VISIBLE);

                        // The 300 ms delay means the add runs outside this try block, so a failure
                        // there is not turned into a false return.
                        parameters.parentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parameters.parentView.addView(splashView.getViewGroup());
                            }
                        }, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String tag = "位置：" + parameters.position + "，渲染失败，" + e.getMessage();
                    // A failure returns false before doEnd, which this splash branch never calls
                    // even on success.
                    return false;
                }
            } else {

                // A missing layout resource marks the position in mapConfigError and returns false
                // before any view or listener is created.
                if (parameters.nativeRes <= 0) {
                    LubanCommonLbAdConfig.mapConfigError.put(parameters.position, true);
                    String tag = "资源配置错误,广告位：" + parameters.position + "，adData:" + adData;
                    return false;
                }
                final LubanNativeFeedView nativeFeed = new LubanNativeFeedView(parameters, feedInfo, adRatio, finalCanClickable);
                nativeFeed.setClickViewList(parameters.clickViews);
                nativeFeed.setCrearteViewList(parameters.clickViews);
                ttFeedAd.setDownloadListener(new CsjAppDownloadListener(2, parameters, adData));
                CsjNativeFeedAdRenderListener nativeFeedListener = new CsjNativeFeedAdRenderListener(parameters, aggregation, adData, finalCanClickable) {
                    @Override
                    public void currentAdClick() {
                    }
                };
                ttFeedAd.registerViewForInteraction((ViewGroup) nativeFeed.getViewGroup(), nativeFeed.getClickViewList(), nativeFeed.getCreativeViewList(), nativeFeedListener);

                try {
                    if (parameters.parentView != null) {
                        if (parameters.parentView.getChildCount() > 0) {
                            parameters.parentView.removeAllViews();
                        }
                        parameters.parentView.setVisibility(View.VISIBLE);
                        // Unlike the splash branch, the feed view is attached at once, so doEnd
                        // below runs after the view is in the parent.
                        parameters.parentView.addView(nativeFeed.getViewGroup());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String tag = "位置：" + parameters.position + "，渲染失败，" + e.getMessage();
                    return false;
                }
                doEnd(parameters, adData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdRenderFeedTemplate(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTNtExpressObject) {
            TTNtExpressObject ad = (TTNtExpressObject) nativeAd;
            CsjDislikeInteractionCallback interactionCallback = new CsjDislikeInteractionCallback(parameters, aggregation, adData);
            // The dislike callback is bound to the activity from parameters, which may be null if
            // none is available.
            ad.setDislikeCallback(BaseAdCommonUtils.getActivity(parameters), interactionCallback);

            // A download listener is attached only when the ad reports interaction type 4.
            if (ad.getInteractionType() == 4) {
                ad.setDownloadListener(new CsjAppDownloadListener(2, parameters, adData));
            }
            CsjFeedAdRenderListener feedListener = new CsjFeedAdRenderListener(parameters, aggregation, adData);
            ad.setExpressInteractionListener(feedListener);
            // doEnd runs right after render() is requested, without waiting for the render outcome
            // reported to CsjFeedAdRenderListener.
            ad.render();
            doEnd(parameters, adData);
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdRenderFullVideo(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTFullVideoObject) {
            TTFullVideoObject item = (TTFullVideoObject) nativeAd;
            // Listeners are set before showFullVideoVs so the show's events reach them; 7 is the
            // type code given to the download listener.
            item.setDownloadListener(new CsjAppDownloadListener(7, parameters, adData));
            item.setFullScreenVideoAdInteractionListener(new CsjFullScreenVideoAdRenderListener(parameters, aggregation, adData));
            item.showFullVideoVs(BaseAdCommonUtils.getActivity(parameters));
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdRenderInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTNtObject) {
            TTNtObject ad = (TTNtObject) nativeAd;
            // The result is always true once the type check passes, because showInterstitialNative
            // has no false path.
            return showInterstitialNative(parameters, aggregation, adData, ad);
        }
        return false;
    }

    @Override
    public boolean onAdRenderInterstitialTemplate(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTNtExpressObject) {

            CsjInterstitialAdRenderListener interstitialListener = new CsjInterstitialAdRenderListener(parameters, aggregation, adData);
            TTNtExpressObject ad = (TTNtExpressObject) nativeAd;
            ad.setExpressInteractionListener(interstitialListener);
            ad.setDownloadListener(new CsjAppDownloadListener(4, parameters, adData));
            // The ad is stored after render() is requested; this method does not show it itself.
            ad.render();
            String positionWithSid = parameters.position + adData.sid;
            mapTTNativeExpressAd.put(positionWithSid, ad);
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdRenderReward(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTRdVideoObject) {
            TTRdVideoObject item = (TTRdVideoObject) nativeAd;
            item.setRdVrInteractionListener(new CsjRewardVideoAdRenderListener(parameters, aggregation, adData));
            item.setDownloadListener(new CsjAppDownloadListener(1, parameters, adData));
            // The video is shown on the activity taken from parameters, after both listeners are
            // attached.
            item.showRdVideoVr(BaseAdCommonUtils.getActivity(parameters));
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdRenderSplash(Parameters parameters, Aggregation aggregation, AdData adData, Object nativeAd) {
        if (nativeAd instanceof TTSphObject) {
            TTSphObject item = (TTSphObject) nativeAd;
            final View splashView = item.getSplashView();
            // Returns false when the SDK supplies no splash view or there is no parent to hold it;
            // listeners are attached only when both exist.
            if (splashView != null && parameters.parentView != null) {
                item.setSplashInteractionListener(new CsjSplashAdRenderListener(parameters, aggregation, adData));
                item.setDownloadListener(new CsjAppDownloadListener(3, parameters, adData));
                // After 300 ms any existing children are removed and the splash view is added.
                parameters.parentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (parameters.parentView.getChildCount() > 0) {
                            parameters.parentView.removeAllViews();
                        }
                        parameters.parentView.addView(splashView);
                    }
                }, 300);
                return true;
            }

        }
        return false;
    }

    /**
     * Returns true on every path, including when parentView is null or the dialog cannot be
     * created.
     */
    private boolean showInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, TTNtObject ad) {
        // Stays 0 when the ad has no image, and NativeSplashView receives that value.
        float adRatio = 0f;
        int clickDraw = RandomUtils.getRandomNum(100);
        // Same random clickability rule as the native feed, but isForceDesire is not applied here.
        final boolean isClickAble = (aggregation.prob_click > 0 && aggregation.prob_click >= clickDraw) ? true : false;

        if (aggregation.isSplashStyle()) {
            FeedInfo feedInfo = new FeedInfo();
            List<TTImage> list = ad.getImageList();
            try {
                if (list != null && list.size() > 0) {
                    TTImage image = list.get(0);
                    feedInfo.imgUrl = feedInfo.covertUrl = image.getImageUrl();
                    feedInfo.w = image.getWidth();
                    feedInfo.h = image.getHeight();
                    adRatio = feedInfo.w * 1.0f / feedInfo.h;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            feedInfo.title = ad.getTitle();
            feedInfo.desc = ad.getDescription();
            // Unlike the feed path, the ad's view is always taken as the video view regardless of
            // image mode.
            feedInfo.videoView = ad.getAdView();
            feedInfo.btnText = ad.getButtonText();
            if (!TextUtils.isEmpty(parameters.btn_text)) {
                feedInfo.btnText = parameters.btn_text;
            }
            feedInfo.logoRes = R.drawable.ic_ad_logo_csj;
            if (ad.getIcon() != null) {
                feedInfo.iconUrl = ad.getIcon().getImageUrl();
            }

            final NativeSplashView splashView = new NativeSplashView(parameters, aggregation, adData, feedInfo, adRatio, isClickAble);

            //必须放在主线程
            try {
                if (parameters.parentView != null) {
                    parameters.parentView.setVisibility(View.VISIBLE);
                    // The runnable attaches the view and registers interaction after 300 ms, so
                    // render success is reported later through SplashInteractionListener.
                    parameters.parentView.postDelayed(new SplashRenderRunnable(this, parameters, splashView, ad, adData, aggregation), 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Dismissing and clearing the previous static dialog keeps at most one dialog
                // referenced before a new one is shown.
                if (mInserScreenDialog != null) {
                    mInserScreenDialog.dismiss();
                    mInserScreenDialog = null;
                }
                mInserScreenDialog = new InserScreenDialog(BaseAdCommonUtils.getActivity(parameters), parameters, aggregation, ad, adData);

                mInserScreenDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }


    public static void forceInitCsj(Context context) {
    }
}
