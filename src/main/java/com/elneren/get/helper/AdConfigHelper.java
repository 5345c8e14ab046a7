/*
 * Starts the waterfall load of one ad position from a config. A ready Aggregation goes through
 * renderAd, a built-in config through loadDefAdInfo, and a server config through loadNetAdInfo.
 * Each path records the aggregation in play in BaseAdEventHelper.fromAggregation under the
 * position, then hands it with the Parameters to AdProcessor.loadAd. When no aggregation with
 * sources exists, endWithoutAd completes the play with a null ad and posts END_NO_FILL to the
 * listener. Only server configs are stored in AdSidCache, which LoadActivePool later reads to skip
 * a fetch.
 */
package com.elneren.get.helper;

import com.elneren.get.LuBanAdSDK;
import com.elneren.get.cache.AdCache;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.manager.AdProcessor;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a position's config (from the server or built in) into a load of the waterfall.
 */
public class AdConfigHelper {

    /**
     * Renders the cached ad of the position with the given config (Artifact).
     */
    public static void renderAd(int type, Parameters parameters, Aggregation aggregation) {
        // Without Parameters there is no position or listener to report to, so the call is dropped
        // silently.
        if (parameters == null) {
            return;
        }
        if (aggregation == null) {
            // A missing aggregation completes the play with a null ad. Unlike endWithoutAd, no
            // onEnd is posted here.
            BaseAdEventHelper.onComplete(parameters, null);
            return;
        }
        // An unset type (0 or less) takes the type passed in, so type 0 with argument 1 becomes 1.
        // A positive type is kept.
        if (aggregation.type <= 0) {
            aggregation.type = type;
        }
        LubanCommonLbAdConfig.registerOnAggregationListener(parameters, parameters.mOnAggregationListener);
        // Records the aggregation in play for the position, as loadNetAdInfo does.
        BaseAdEventHelper.fromAggregation.put(parameters.position, aggregation);
        AdProcessor.getInstance().loadAd(parameters, aggregation);
    }

    /**
     * Loads the position with its built-in config (LuBanAdSDK.putSid). A position without one
     * completes with nothing.
     */
    public static void loadDefAdInfo(Parameters parameters) {
        if (parameters == null) {
            return;
        }
        // Null when no built-in config was put for this position.
        Aggregation aggregation = LuBanAdSDK.getSid(parameters.position);
        // A built-in config with no sources is treated like none: the play ends with no ad.
        if (aggregation == null || aggregation.data == null || aggregation.data.isEmpty()) {
            endWithoutAd(parameters);
            return;
        }
        // Wraps the single built-in aggregation in a NetAdInfo so it takes the same path as a
        // server config. isNet false keeps it out of AdSidCache.
        NetAdInfo netAdInfo = new NetAdInfo();
        netAdInfo.position = parameters.position;
        netAdInfo.aggregation = new ArrayList<>();
        netAdInfo.aggregation.add(aggregation);
        loadNetAdInfo(netAdInfo, parameters, false);
    }

    /**
     * Loads the position with a config.
     *
     * @param isNet true when the config came from the server: it is kept for later plays
     */
    public static void loadNetAdInfo(NetAdInfo netAdInfo, Parameters parameters, boolean isNet) {
        if (parameters == null) {
            return;
        }
        // Takes the first aggregation with sources, so a list of [null, empty data, A] yields A.
        // Gives null when none qualifies or netAdInfo is null.
        Aggregation aggregation = pickAggregation(netAdInfo);
        if (aggregation == null) {
            endWithoutAd(parameters);
            return;
        }
        // The config is stored only after a usable aggregation was found, so a server config with
        // no sources is not cached here.
        if (isNet) {
            AdSidCache.getInstance().updateNetAdInfo(netAdInfo);
        }
        // data is non-null here because pickAggregation only returns aggregations with sources. A
        // source with type 0 or less inherits the aggregation's type, so 0 under type 4 becomes 4.
        // The sources are changed in place, so any stored copy of this config holds the new types.
        for (AdData adData : aggregation.data) {
            if (adData != null && adData.getType() <= 0) {
                adData.setType(aggregation.type);
            }
        }
        // The whole config, not just the picked aggregation, goes to PreloadHelper under the
        // position, for both server and built-in configs.
        PreloadHelper.cacheNetAdInfo(parameters.position, netAdInfo);
        BaseAdEventHelper.fromAggregation.put(parameters.position, aggregation);
        AdProcessor.getInstance().loadAd(parameters, aggregation);
    }

    /**
     * A position without a usable config: the play completes and ends with no ad. A position the
     * server closed is completed where it was closed (AdRequest), so only its end is told here.
     */
    private static void endWithoutAd(final Parameters parameters) {
        if (!AdCache.isClosePosition(parameters.position)) {
            BaseAdEventHelper.onComplete(parameters, null);
        }
        if (parameters.mOnAggregationListener != null) {
            // onEnd is posted through BaseAdCommonUtils.mHandler instead of being called inline.
            BaseAdCommonUtils.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // parameters is final so the Runnable can capture it.
                    parameters.mOnAggregationListener.onEnd(parameters.position, OnAggregationListener.END_NO_FILL);
                }
            });
        }
    }

    /**
     * The first aggregation of the config that has ad sources.
     */
    private static Aggregation pickAggregation(NetAdInfo netAdInfo) {
        // A null config or null list gives null, which both callers treat as no fill.
        if (netAdInfo == null || netAdInfo.aggregation == null) {
            return null;
        }
        List<Aggregation> list = netAdInfo.aggregation;
        // List order decides: the first aggregation with at least one source wins, and later ones
        // are ignored.
        for (Aggregation aggregation : list) {
            if (aggregation != null && aggregation.data != null && !aggregation.data.isEmpty()) {
                return aggregation;
            }
        }
        return null;
    }
}
