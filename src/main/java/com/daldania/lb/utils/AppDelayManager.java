package com.daldania.lb.utils;

import android.content.Context;

/**
 * Decides whether a build whose channel is not a market channel still runs as a market
 * (compliance-restricted) build.
 */
public class AppDelayManager {

    private AppDelayManager() {
    }

    public static AppDelayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True when the manifest's DADA_ENVIRONMENT marks a market build (正式市场环境), or when the
     * meta-data cannot be read (CommonUtils.getOnlineData treats that as market too).
     */
    public boolean changeToMarketChannel(Context context) {
        return CommonUtils.getOnlineData(context) == CommonUtils.ONLINE_SHICHANG;
    }

    private static class SingletonHolder {
        static AppDelayManager INSTANCE = new AppDelayManager();
    }
}
