/*
 * Keeps process-wide static ad state: per-position settings rebuilt from each loaded config list,
 * the last show time per position, the position shown most recently, and a set of closed
 * positions. Concurrent maps and volatile fields let event threads read and write this state
 * directly.
 */
package com.elneren.get.cache;

import com.elneren.get.model.LbPosInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Position settings from the init config, show times and closed positions.
 */
public class AdCache {

    /** position -> time (ms) its last ad was shown. */
    public static Map<Integer, Long> mapInterval = new ConcurrentHashMap<>();
    private static final Map<Integer, LbPosInfo> positionMap = new ConcurrentHashMap<>();
    private static final Map<Integer, Boolean> mapClose = new ConcurrentHashMap<>();
    private static volatile List<LbPosInfo> initSdkConfig;
    private static volatile int currentShow;

    /**
     * Returns the live map, not a copy, so callers see each later reload.
     */
    public static Map<Integer, LbPosInfo> queryPositionMap() {
        return positionMap;
    }

    /**
     * The loaded init config, or null while none is loaded.
     */
    public static Object queryInitSdkConfig() {
        return initSdkConfig;
    }

    /**
     * Keeps a loaded init config: the settings of each position.
     */
    public static void saveInitSdkConfig(List<LbPosInfo> list) {
        // A null list is ignored, so the previous config and map stay in place.
        if (list == null) {
            return;
        }
        positionMap.clear();
        for (LbPosInfo info : list) {
            if (info != null) {
                // When two entries share a position, the later one wins; null entries are skipped
                // here but kept in the stored list.
                positionMap.put(info.position, info);
            }
        }
        initSdkConfig = list;
    }

    public static void setLastTime(int position) {
        mapInterval.put(position, System.currentTimeMillis());
    }

    public static void setCurrentShow(int position) {
        currentShow = position;
    }

    public static boolean isClosePosition(int position) {
        // Only the key matters; addMapClose always stores true.
        return mapClose.containsKey(position);
    }

    public static void addMapClose(int position) {
        mapClose.put(position, true);
    }

    public static void removeMapClose(int position) {
        mapClose.remove(position);
    }
}
