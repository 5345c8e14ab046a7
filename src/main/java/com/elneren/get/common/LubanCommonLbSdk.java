/*
 * Routes each load and render to the adapter that pidLoad holds for the ad's pid. init runs once:
 * it is synchronized and guarded by isInit, and it constructs two adapters whose onAdListener
 * calls fill pidLoad. It then registers those adapters that implement OnValidityListener with
 * AdValidity. load and render both call init first, so the adapters exist even if the app never
 * calls init itself. With no adapter, load answers the listener with a null ad, and render reports
 * a failure and completes the play.
 */
package com.elneren.get.common;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.OnAdListener;
import com.elneren.get.common.listener.OnValidityListener;
import com.elneren.get.common.manager.AdValidity;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.MMKVUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches loads and renders to the network adapter registered for the ad's pid. The adapters
 * (pid 1 Pangolin, pid 11 Mintegral) are created once, by init or on the first load or render.
 */
public class LubanCommonLbSdk {

    /**
     * The result of an initialisation: success, or an error with a code and a message.
     */
    public interface OnInitListener {
        void success();

        void error(int code, String msg);
    }

    /** pid -> its adapter, filled by LbCommonAdAdapter.onAdListener. */
    public static Map<Integer, OnAdListener> pidLoad = new ConcurrentHashMap<>();
    /** Names of the registered networks. */
    public static StringBuilder strPidOk = new StringBuilder();
    public static boolean isDev = false;
    /** Compliance ("watch dog") mode of the app. */
    public static boolean isW = false;

    private static final String KEY_AD_SECOND_CONFIRM = "key_ad_second_confirm";
    /**
     * Volatile, so a thread that has not taken the lock still sees the flag once it is set.
     */
    private static volatile boolean isInit = false;

    /**
     * Creates and registers the network adapters. Later calls do nothing.
     */
    public static synchronized void init() {
        if (isInit) {
            return;
        }
        // The flag is set before the adapters are built. A failed adapter is therefore never
        // retried, and a nested init on the same thread returns at once because the lock is
        // reentrant.
        isInit = true;
        // Each adapter is built in its own try block catching Throwable, so the failure of one
        // does not stop the other from registering.
        try {
            new com.elneren.get.pangolin.LbPangolin().onAdListener();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            new com.elneren.get.mtg.LbMTG().onAdListener();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Adapters that judge their own cached ads take part in the validity check.
        for (Map.Entry<Integer, OnAdListener> entry : pidLoad.entrySet()) {
            if (entry.getValue() instanceof OnValidityListener) {
                AdValidity.getInstance().registerValidityListener(entry.getKey(), (OnValidityListener) entry.getValue());
            }
        }
    }

    /**
     * Whether app downloads from ads ask the user to confirm first: always in compliance mode,
     * otherwise unless the server turned the second confirm off for this user.
     */
    public static boolean isDownloadApp() {
        // Compliance mode always asks for confirmation, whatever is stored.
        if (isW) {
            return true;
        }
        // true is passed as the default, and a null result is also treated as "confirm", so only a
        // stored false turns the confirmation off.
        Boolean confirm = MMKVUtil.get(KEY_AD_SECOND_CONFIRM, true);
        return confirm == null || confirm;
    }

    /**
     * Loads one ad source. A pid with no adapter answers no fill.
     */
    public static void load(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener) {
        // After the first call, init costs only a synchronized check of the flag.
        init();
        // The answer is matched to this load's parameters, whichever network gives it.
        BaseAdProcessor.loaderParameters(parameters);
        // A null adData and an unregistered pid both end up in the no-adapter branch.
        OnAdListener adapter = adData == null ? null : pidLoad.get(adData.pid);
        if (adapter == null) {
            if (listener != null) {
                // A null ad is the no-fill answer; the listener may be null, in which case nothing
                // is reported.
                listener.onAdResponse(parameters, aggregation, adData, null);
            }
            return;
        }
        adapter.onAdLoad(parameters, aggregation, adData, listener);
    }

    /**
     * Renders a filled ad through its network. With no adapter for the pid the play completes with
     * nothing shown.
     */
    public static void render(Parameters parameters, Aggregation aggregation, AdData adData, Object ad) {
        init();
        OnAdListener adapter = adData == null ? null : pidLoad.get(adData.pid);
        if (adapter == null) {
            // Type 0 is reported when there is no aggregation.
            BaseAdEventHelper.adRenderFail(aggregation == null ? 0 : aggregation.type, parameters, adData, "no adapter");
            // Completing right after the failure ends the play, so it does not wait for callbacks
            // that will never come.
            BaseAdEventHelper.onComplete(parameters, adData);
            return;
        }
        adapter.onAdRender(parameters, aggregation, adData, ad);
    }
}
