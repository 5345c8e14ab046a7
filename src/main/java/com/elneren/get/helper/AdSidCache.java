/*
 * Keeps the latest server config of each position in memory in a lazily created singleton, and
 * flags a failed fetch in LubanCommonLbAdConfig.mapConfigError. AdConfigHelper writes here only
 * for server configs. LoadActivePool reads here to decide whether a position can load without a
 * fetch.
 */
package com.elneren.get.helper;

import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;
import com.daldania.network.model.BaseResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The server config of each position, as last fetched.
 */
public class AdSidCache {

    /**
     * Keyed by position. ConcurrentHashMap lets threads read and write without extra locking, but
     * it refuses null values, hence the null check in updateNetAdInfo.
     */
    private final ConcurrentHashMap<Integer, NetAdInfo> netAdInfos = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the single
         * instance lazily.
         */
        static AdSidCache instance = new AdSidCache();
    }

    public static AdSidCache getInstance() {
        return InstanceHolder.instance;
    }

    public NetAdInfo getNetAdInfo(int position) {
        return netAdInfos.get(position);
    }

    public void updateNetAdInfo(NetAdInfo netAdInfo) {
        if (netAdInfo != null) {
            // A newer config replaces the older one for the same position.
            netAdInfos.put(netAdInfo.position, netAdInfo);
        }
    }

    /**
     * The config fetch failed: the next play of the position fetches it again.
     */
    public void netError(Parameters parameters, BaseResponse response) {
        if (parameters != null) {
            LubanCommonLbAdConfig.mapConfigError.put(parameters.position, true);
        }
    }
}
