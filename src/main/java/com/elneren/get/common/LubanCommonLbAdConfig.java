/*
 * Holds the SDK's global settings in static fields and keeps per-position state in concurrent maps
 * keyed by position. cacheParameters and registerOnAggregationListener add a play to the
 * position's live set, and unRegisterOnAggregationListener takes it out. isInterceptCallback turns
 * true once that set has been emptied, so callbacks that arrive after every play is released are
 * dropped. covertAdDataListMap splits a config's ad list into waterfall and bidding layers and
 * stores them per position. It also stores the waterfall layers in a thread-local, so
 * getWaterfallsFlowSortMap must run afterwards on the same thread. Render watchdog tasks are kept
 * by string key, and replacing or removing one cancels it.
 */
package com.elneren.get.common;

import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * SDK settings and the per-position state of the aggregation: cached parameters, listeners, render
 * watchdogs, and the waterfall / bidding layers of the position's config.
 */
public class LubanCommonLbAdConfig {
    /** Pangolin app id, sent as c_aid with the config request. Set by the app before use. */
    public static String APP_ID_CSJ = "";
    /** Mintegral app id and key. MTG init fails while the key is empty. */
    public static String APP_ID_MTG = "";
    public static String APP_KEY_MTG = "";
    /** The position whose ad is played as the card after a full-screen video. */
    public static int POSITION_CARD_SHOW = 6;
    public static boolean isDebug = false;
    /** Key and IV of the encoded module config (Mc). */
    public static String responseKey = "";
    public static String responseIv = "";
    /** Permissions the ad SDKs may use. */
    public static List<String> allow_permissions = new ArrayList<>();
    /** position -> its config failed (a render found it unusable), so the next play fetches it again. */
    public static ConcurrentHashMap<Integer, Boolean> mapConfigError = new ConcurrentHashMap<>();

    /**
     * position -> parameters of the latest play given to cacheParameters; a later play of the same
     * position overwrites the entry.
     */
    private static ConcurrentHashMap<Integer, Parameters> mapParameters = new ConcurrentHashMap<>();
    /**
     * position -> its plays still waiting for callbacks: the latest show and any preloads in
     * flight. A preload leaves once its listener is released after onComplete.
     */
    private static ConcurrentHashMap<Integer, Set<Parameters>> mapLivePlays = new ConcurrentHashMap<>();
    /**
     * key -> pending render watchdog; a key holds at most one task, because addRenderWaitTask
     * cancels any task it replaces.
     */
    private static ConcurrentHashMap<String, FutureTask> mapRenderTasks = new ConcurrentHashMap<>();
    /** position -> waterfall layers (sort -> ads, best bid first) of its running load. */
    static ConcurrentHashMap<Integer, TreeMap<Integer, List<AdData>>> mapWaterfalls = new ConcurrentHashMap<>();
    /** position -> bidding layers of its config. */
    private static ConcurrentHashMap<Integer, TreeMap<Integer, List<AdData>>> mapBidding = new ConcurrentHashMap<>();
    /** The layers built by the last covertAdDataListMap on this thread. */
    private static ThreadLocal<TreeMap<Integer, List<AdData>>> lastWaterfalls = new ThreadLocal<>();

    private static final Comparator<AdData> BEST_BID_FIRST = new Comparator<AdData>() {
        @Override
        public int compare(AdData o1, AdData o2) {
            // Reversed arguments give descending order: bids 1.0, 2.5 and 1.8 sort as 2.5, 1.8,
            // 1.0.
            return Float.compare(o2.bid, o1.bid);
        }
    };

    public static Parameters findCacheParameters(int position) {
        // Null until a play of the position has been cached.
        return mapParameters.get(position);
    }

    /**
     * Keeps the parameters of a new play of the position; the play waits for callbacks.
     */
    public static void cacheParameters(Parameters parameters) {
        // A null argument is ignored, so the cached parameters and the live set stay as they were.
        if (parameters != null) {
            mapParameters.put(parameters.position, parameters);
            addLivePlay(parameters);
        }
    }

    /**
     * The play's listener takes the position's callbacks until it is released.
     */
    public static void registerOnAggregationListener(Parameters parameters, OnAggregationListener listener) {
        if (parameters != null) {
            // Registering makes the play live again, so isInterceptCallback returns false for the
            // position afterwards.
            addLivePlay(parameters);
        }
    }

    /**
     * Releases a play's listener (a preload after its onComplete): it gets no more callbacks.
     */
    public static void unRegisterOnAggregationListener(Parameters parameters) {
        if (parameters == null) {
            return;
        }
        Set<Parameters> plays = mapLivePlays.get(parameters.position);
        if (plays != null) {
            // The set itself stays in the map even when it becomes empty; that empty set is what
            // isInterceptCallback detects.
            plays.remove(parameters);
        }
    }

    /**
     * True when every play of the position has released its listener, so a late callback (a
     * second completion of a finished preload) is dropped.
     */
    public static boolean isInterceptCallback(int position) {
        Set<Parameters> plays = mapLivePlays.get(position);
        // A position that was never played has no set and is not intercepted; only a set emptied
        // by releases is.
        return plays != null && plays.isEmpty();
    }

    /**
     * A show replaces the earlier show of the position; preloads are kept until released.
     */
    private static void addLivePlay(Parameters parameters) {
        Set<Parameters> plays = mapLivePlays.get(parameters.position);
        if (plays == null) {
            Set<Parameters> created = ConcurrentHashMap.newKeySet();
            // If two threads create a set at the same moment, putIfAbsent keeps only one; the
            // loser adopts the winner's set, so no play is lost.
            plays = mapLivePlays.putIfAbsent(parameters.position, created);
            if (plays == null) {
                plays = created;
            }
        }
        // Only a show evicts anything. For example, {showA, preloadP} plus showB becomes
        // {preloadP, showB}, while a new preload leaves every other play in place.
        if (!parameters.isPreload()) {
            // The set comes from ConcurrentHashMap.newKeySet, whose iterator tolerates the
            // removals made inside this loop.
            for (Parameters play : plays) {
                // The identity check stops a show that is added again from removing itself.
                if (play != parameters && !play.isPreload()) {
                    plays.remove(play);
                }
            }
        }
        plays.add(parameters);
    }

    /**
     * Asks the event listener whether the render of the position must be skipped.
     */
    public static boolean isRenderForceIntercept(int position) {
        Parameters parameters = findCacheParameters(position);
        if (parameters == null) {
            return false;
        }
        // Asks with 0 and no ad data, and returns the helper's answer unchanged; without cached
        // parameters the render is never skipped.
        return BaseAdEventHelper.renderForceIntercept(0, parameters, null);
    }

    public static void addRenderWaitTask(String key, FutureTask task) {
        FutureTask old = mapRenderTasks.put(key, task);
        // Putting the same task under its key again does not cancel it; a different earlier task
        // is cancelled, and cancel(true) interrupts it if it is running.
        if (old != null && old != task) {
            old.cancel(true);
        }
    }

    public static void removeRenderTask(String key) {
        // Removing an unknown key does nothing.
        FutureTask task = mapRenderTasks.remove(key);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Groups the ads of a config into layers by sort, each layer best bid first. Bidding ads
     * (bidding == 1) go to the bidding layers. With a floor other than -1 only waterfall ads with a
     * bid above it are kept (they may beat the cached ad of that price).
     * The result is read with getWaterfallsFlowSortMap on the same thread.
     */
    public static void covertAdDataListMap(Parameters parameters, List<AdData> list, float floor) {
        // TreeMap keeps the layers in ascending sort order when the maps are iterated.
        TreeMap<Integer, List<AdData>> waterfalls = new TreeMap<>();
        TreeMap<Integer, List<AdData>> bidding = new TreeMap<>();
        if (list != null) {
            for (AdData adData : list) {
                // Entries with no sid are skipped, whether they are bidding or waterfall entries.
                if (adData == null || adData.sid == null || adData.sid.length() == 0) {
                    continue;
                }
                // Bidding ads bypass the floor entirely.
                if (adData.bidding == 1) {
                    addTo(bidding, adData);
                } else if (floor == -1 || adData.bid > floor) {
                    addTo(waterfalls, adData);
                }
            }
        }
        // Each layer is sorted once, after grouping, so insertion order does not matter.
        for (List<AdData> layer : waterfalls.values()) {
            Collections.sort(layer, BEST_BID_FIRST);
        }
        for (List<AdData> layer : bidding.values()) {
            Collections.sort(layer, BEST_BID_FIRST);
        }
        // The thread-local is set even when parameters is null, so getWaterfallsFlowSortMap still
        // sees this result.
        lastWaterfalls.set(waterfalls);
        if (parameters != null) {
            // Replaces the position's previous layers; the map stored here is the same object that
            // the thread-local holds.
            mapWaterfalls.put(parameters.position, waterfalls);
            mapBidding.put(parameters.position, bidding);
        }
    }

    public static TreeMap<Integer, List<AdData>> getWaterfallsFlowSortMap() {
        TreeMap<Integer, List<AdData>> map = lastWaterfalls.get();
        // Returns a new empty map when nothing was built on this thread; otherwise returns the
        // stored map itself, so changes to it are shared.
        return map == null ? new TreeMap<Integer, List<AdData>>() : map;
    }

    public static TreeMap<Integer, List<AdData>> getBiddingSortMap(int position) {
        TreeMap<Integer, List<AdData>> map = mapBidding.get(position);
        // Returns an empty map for a position with no config; a stored map is returned as is, not
        // copied.
        return map == null ? new TreeMap<Integer, List<AdData>>() : map;
    }

    private static void addTo(TreeMap<Integer, List<AdData>> map, AdData adData) {
        // Groups the ads by their sort value; the first ad with a given sort creates that layer.
        List<AdData> layer = map.get(adData.sort);
        if (layer == null) {
            layer = new ArrayList<>();
            map.put(adData.sort, layer);
        }
        layer.add(adData);
    }
}
