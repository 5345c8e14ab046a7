/*
 * Keeps filled ads per position in copy-on-write lists, together with fill times, the config used
 * for the load and per-show flags. doNewPreload adds a fill and replaces any older fill with the
 * same sid. isCache checks every entry with AdValidity, deletes invalid ones from the shared list
 * and returns a sorted copy of the rest; findNewPreload and findBiddingPreload take the head of
 * that copy. isError and isCloseReturn rely on put returning the previous value, so only the first
 * error or close for a position and sid is reported until resetError or resetCloseStatus clears
 * the key.
 */
package com.elneren.get.common;

import com.elneren.get.common.manager.AdValidity;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The preload cache: the filled ads of each position, the config they were loaded with, and the
 * per-show states (error, close, reward). A cached ad counts only while AdValidity says it is
 * valid; an expired one is dropped when it is looked up.
 */
public class PreloadHelper {

    /**
     * Fill time (ms) by sid, and config fetch time by "net_data" + ad_id.
     */
    public static ConcurrentHashMap<String, Long> mapCacheTime = new ConcurrentHashMap<>();
    /**
     * Filled ads by position.
     */
    public static ConcurrentHashMap<Integer, List<CacheAdInfoChild>> newCache = new ConcurrentHashMap<>();
    /**
     * The config each position was last loaded with.
     */
    private static ConcurrentHashMap<Integer, NetAdInfo> netAdInfoCache = new ConcurrentHashMap<>();
    /**
     * Keys position + sid: an error was already reported for the running load or render.
     */
    private static ConcurrentHashMap<String, Boolean> errorStatus = new ConcurrentHashMap<>();
    /**
     * Keys position + sid: the shown ad was already closed.
     */
    private static ConcurrentHashMap<String, Boolean> closeStatus = new ConcurrentHashMap<>();
    /**
     * The reward result of the last shown ad of each position.
     */
    private static ConcurrentHashMap<Integer, Boolean> rewardStatus = new ConcurrentHashMap<>();

    private static final Comparator<CacheAdInfoChild> BEST_BID_FIRST = new Comparator<CacheAdInfoChild>() {
        @Override
        public int compare(CacheAdInfoChild o1, CacheAdInfoChild o2) {
            // Sorts by descending bid; isCache only sorts entries whose ad data is non-null, so
            // the getter calls here have data to read.
            return Float.compare(o2.getAdData().bid, o1.getAdData().bid);
        }
    };

    /**
     * Keeps a filled ad for its position. A newer fill of the same sid replaces the older one.
     */
    public static void doNewPreload(Parameters parameters, Aggregation aggregation, AdData adData, Object ad) {
        // A fill missing its parameters, ad data or ad object is not cached.
        if (parameters == null || adData == null || ad == null) {
            return;
        }
        // The aggregation's type is copied into the shared adData only when the ad data has no
        // positive type of its own.
        if (adData.getType() <= 0 && aggregation != null) {
            adData.setType(aggregation.type);
        }
        List<CacheAdInfoChild> list = newCache.get(parameters.position);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first fills: the second thread drops its new
            // list and uses the stored one.
            List<CacheAdInfoChild> old = newCache.putIfAbsent(parameters.position, list);
            if (old != null) {
                list = old;
            }
        }
        // Iteration runs over a snapshot of the copy-on-write list, so removing entries inside the
        // loop throws no ConcurrentModificationException.
        for (CacheAdInfoChild child : list) {
            if (child.getAdData() != null && equalsSid(child.getAdData(), adData)) {
                list.remove(child);
            }
        }
        // The fill time is overwritten by every new fill of the same sid.
        mapCacheTime.put(adData.sid == null ? "" : adData.sid, System.currentTimeMillis());
        // Appended at the end; position in the list does not matter, because readers sort by bid.
        list.add(new CacheAdInfoChild(adData, ad));
    }

    /**
     * The valid cached ads of a position, best bid first, or null when there is none.
     *
     * @param flag -1 all ads, 1 bidding ads only
     */
    public static List<CacheAdInfoChild> isCache(int position, int flag) {
        List<CacheAdInfoChild> list = newCache.get(position);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The result is a new list, so sorting it never reorders the cache.
        List<CacheAdInfoChild> result = new ArrayList<>();
        for (CacheAdInfoChild child : list) {
            AdData adData = child.getAdData();
            // Invalid entries are removed from the shared list, not just skipped, so later lookups
            // by any caller no longer see them.
            if (adData == null || child.getCache() == null || !AdValidity.getInstance().isValidity(adData, child.getCache())) {
                // Expired or broken entries are dropped so they are never rendered.
                list.remove(child);
                continue;
            }
            // Only flag 1 filters; -1, 0 or any other value keeps every valid ad.
            if (flag == 1 && adData.bidding != 1) {
                continue;
            }
            result.add(child);
        }
        // Returns null, not an empty list, when nothing valid matches.
        if (result.isEmpty()) {
            return null;
        }
        // For example, bids 1.2, 3.0 and 2.0 come out as 3.0, 2.0, 1.2, so index 0 is the best ad.
        Collections.sort(result, BEST_BID_FIRST);
        return result;
    }

    /**
     * The best valid cached ad of a position, or null.
     */
    public static CacheAdInfoChild findNewPreload(int position) {
        List<CacheAdInfoChild> list = isCache(position, -1);
        // The lookup also prunes expired entries of the position as a side effect.
        return list == null ? null : list.get(0);
    }

    /**
     * The best valid cached bidding ad of a position, or null.
     */
    public static CacheAdInfoChild findBiddingPreload(int position) {
        // A valid non-bidding ad with a higher bid is passed over here.
        List<CacheAdInfoChild> list = isCache(position, 1);
        return list == null ? null : list.get(0);
    }

    public static boolean isCachePosition(int position) {
        return findNewPreload(position) != null;
    }

    /**
     * True when the position has a valid ad that can be rendered now.
     */
    public static boolean isAdReady(int position) {
        // The same check as isCachePosition, so it also prunes expired entries.
        return isCachePosition(position);
    }

    /**
     * Removes one cached ad of the position.
     */
    public static void clearNewPreload(Parameters parameters, CacheAdInfoChild child) {
        if (parameters == null || child == null) {
            return;
        }
        List<CacheAdInfoChild> list = newCache.get(parameters.position);
        if (list != null) {
            // Removes only the given entry; other fills of the position stay cached.
            list.remove(child);
        }
    }

    /**
     * Removes the cached ads of the position that came from adData's sid.
     */
    public static void clearNewPreload(Parameters parameters, Aggregation aggregation, AdData adData) {
        if (parameters == null || adData == null) {
            return;
        }
        List<CacheAdInfoChild> list = newCache.get(parameters.position);
        if (list == null) {
            return;
        }
        for (CacheAdInfoChild child : list) {
            // Matches either the same ad-data object or any entry with an equal sid, so every
            // duplicate of that sid is removed.
            if (child.getAdData() == adData || (child.getAdData() != null && equalsSid(child.getAdData(), adData))) {
                list.remove(child);
            }
        }
    }

    /**
     * Keeps the config a position was loaded with.
     */
    public static void cacheNetAdInfo(int position, NetAdInfo netAdInfo) {
        // A null config is ignored, so the earlier config of the position stays.
        if (netAdInfo != null) {
            netAdInfoCache.put(position, netAdInfo);
        }
    }

    public static NetAdInfo getCacheNetAdInfo(int position) {
        return netAdInfoCache.get(position);
    }

    public static void clearNetAdInfoCache(int position) {
        netAdInfoCache.remove(position);
    }

    /**
     * True when an error was already reported for this load of the position and sid, so a repeated
     * error callback is swallowed. resetError starts a new load or render.
     */
    public static boolean isError(AdData adData, Parameters parameters, int code, String msg) {
        if (adData == null || parameters == null) {
            return false;
        }
        // The first call for a key returns false, so the error is reported; every later call
        // returns true until resetError removes the key.
        return errorStatus.put(key(parameters.position, adData), true) != null;
    }

    public static void resetError(AdData adData, Parameters parameters) {
        if (adData == null || parameters == null) {
            return;
        }
        // Clears the key so the next error for this position and sid is reported again.
        errorStatus.remove(key(parameters.position, adData));
    }

    /**
     * True when this shown ad was already closed, so a repeated close is ignored.
     */
    public static boolean isCloseReturn(Parameters parameters, AdData adData) {
        if (adData == null || parameters == null) {
            return false;
        }
        // The first close of a position and sid returns false; repeated closes return true until
        // resetCloseStatus runs.
        return closeStatus.put(key(parameters.position, adData), true) != null;
    }

    /**
     * A new show of the ad started: it can be closed and rewarded again.
     */
    public static void resetCloseStatus(int position, AdData adData) {
        if (adData != null) {
            closeStatus.remove(key(position, adData));
        }
        // The reward of the position is cleared even when adData is null.
        rewardStatus.remove(position);
    }

    /**
     * Records whether the last shown ad of the position earned its reward.
     */
    public static void refreshReward(Parameters parameters, AdData adData, boolean isReward) {
        if (parameters == null) {
            return;
        }
        // The value is stored per position only; adData does not take part.
        rewardStatus.put(parameters.position, isReward);
    }

    public static boolean isReward(int position) {
        Boolean reward = rewardStatus.get(position);
        // A position with no recorded result counts as not rewarded.
        return reward != null && reward;
    }

    private static String key(int position, AdData adData) {
        // The position and sid are simply joined: position 3 and sid "abc" give "3abc", and a null
        // sid gives "3null".
        return position + adData.sid;
    }

    private static boolean equalsSid(AdData a, AdData b) {
        // Two null sids count as equal.
        return a.sid == null ? b.sid == null : a.sid.equals(b.sid);
    }
}
