/*
 * Process-wide static maps for the ad flow: which sids have a load in flight, which position and
 * sid pairs are rendering, and the last load and render parameters of each position.
 * LbCommonAdAdapter marks a sid before posting its load and clears the mark on load failure or
 * when rendering begins. It also sets and clears the render marks around each render.
 * queryWaterfallsData joins the load marks with the per-position layers in
 * LubanCommonLbAdConfig.mapWaterfalls. A delayed task also clears the render map, so every map is
 * concurrent.
 */
package com.elneren.get.common;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared load and render state of the waterfall, kept across processors.
 */
public class BaseAdProcessor {
    /**
     * sid -> a load of that sid is in flight.
     */
    public static ConcurrentHashMap<String, Boolean> mapLoadStatus = new ConcurrentHashMap<>();
    /**
     * position + sid -> that ad is being rendered.
     */
    public static ConcurrentHashMap<String, Boolean> mapRenderStatus = new ConcurrentHashMap<>();
    /**
     * position -> the parameters of its last render.
     */
    public static ConcurrentHashMap<Integer, Parameters> mapRenderParameters = new ConcurrentHashMap<>();
    /**
     * position -> the parameters of its last load.
     */
    public static ConcurrentHashMap<Integer, Parameters> mapLoadParameters = new ConcurrentHashMap<>();
    /**
     * position -> the parameters of a render that waits for a load in flight.
     */
    public static ConcurrentHashMap<Integer, Parameters> mapLoadParametersRender = new ConcurrentHashMap<>();

    public static boolean isRenderStauts(int position, String sid) {
        // The key is the decimal position followed directly by the sid, for example position 5 and
        // sid "a1" give "5a1", so every writer of mapRenderStatus must build it the same way.
        return mapRenderStatus.containsKey(position + sid);
    }

    public static void resetLoadStatus(AdData adData) {
        // A null ad or a null sid leaves the map unchanged.
        if (adData != null && adData.sid != null) {
            mapLoadStatus.remove(adData.sid);
        }
    }

    public static void loaderParameters(Parameters parameters) {
        if (parameters != null) {
            mapLoadParameters.put(parameters.position, parameters);
        }
    }

    public static void renderParameters(Parameters parameters) {
        if (parameters != null) {
            mapRenderParameters.put(parameters.position, parameters);
        }
    }

    /**
     * The waterfall of the position is over: forget its layers.
     */
    public static void clearWaterFallsFlag(Parameters parameters) {
        if (parameters != null) {
            LubanCommonLbAdConfig.mapWaterfalls.remove(parameters.position);
        }
    }

    /**
     * The best-priced waterfall ad of the position whose load is still in flight, or null.
     */
    public static AdData queryWaterfallsData(Parameters parameters) {
        if (parameters == null) {
            return null;
        }
        TreeMap<Integer, List<AdData>> sortMap = LubanCommonLbAdConfig.mapWaterfalls.get(parameters.position);
        if (sortMap == null) {
            return null;
        }
        AdData best = null;
        // Every layer is scanned, so the result is the highest bid across all layers. Because the
        // comparison is strict, a tie keeps the ad met first, in ascending layer key order.
        for (Map.Entry<Integer, List<AdData>> entry : sortMap.entrySet()) {
            for (AdData adData : entry.getValue()) {
                if (adData.sid != null && mapLoadStatus.containsKey(adData.sid)
                        && (best == null || adData.bid > best.bid)) {
                    best = adData;
                }
            }
        }
        return best;
    }
}
