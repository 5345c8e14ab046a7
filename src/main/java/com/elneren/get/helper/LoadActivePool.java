/*
 * Decides whether a position may load straight from its stored server config, and starts that
 * load. isLoadActivePool needs both ad_cache 1 in the position settings and a config in
 * AdSidCache. preload then goes through AdConfigHelper, falling back to the built-in config when
 * it is given none.
 */
package com.elneren.get.helper;

import com.elneren.get.cache.AdCache;
import com.elneren.get.model.LbPosInfo;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;

/**
 * Positions that keep an ad ready (ad_cache 1 in the position settings) and already have their
 * server config: they load straight from that config, without a new fetch.
 */
public class LoadActivePool {

    private static class InstanceHolder {
        static LoadActivePool instance = new LoadActivePool();
    }

    public static LoadActivePool getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isLoadActivePool(int position) {
        LbPosInfo info = AdCache.queryPositionMap().get(position);
        // All three must hold. A position missing from the settings map counts as false.
        return info != null && info.ad_cache == 1 && AdSidCache.getInstance().getNetAdInfo(position) != null;
    }

    public void preload(NetAdInfo netAdInfo, Parameters parameters) {
        if (netAdInfo == null) {
            AdConfigHelper.loadDefAdInfo(parameters);
        } else {
            // isNet is false because this config is not stored again in AdSidCache.
            AdConfigHelper.loadNetAdInfo(netAdInfo, parameters, false);
        }
    }
}
