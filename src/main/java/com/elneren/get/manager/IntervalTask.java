/*
 * Throttles SDK config refreshes through a lazily created singleton, timing in seconds from
 * lastCheckTime.
 */
package com.elneren.get.manager;

import com.elneren.get.LuBanAdSDK;
import com.elneren.get.cache.AdCache;

/**
 * 定时任务处理器
 */
public class IntervalTask {

    private long lastCheckTime;
    private static class SingletonHolder {
        static IntervalTask instance = new IntervalTask();
    }

    public static IntervalTask getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 功能描述  需要定期执行的任务
     */
    public void startIntervalTask() {

        long now = System.currentTimeMillis()/1000;
        // The first call only records the time, so dif is 0 and it returns.
        if (lastCheckTime == 0) {
            lastCheckTime = now;
        }
        long dif = Math.abs(now-lastCheckTime);
        long checkInterval = 3*60;
        // Under three minutes nothing happens; after that a missing init config is fetched, and
        // after two hours, e.g. dif 7300 s, config is fetched again.
        if (dif < checkInterval) {
            return;
        }
        //没有初始化配置时拉取
        if (AdCache.queryInitSdkConfig() == null) {
            LuBanAdSDK.doRequestInitConfig(false);
            lastCheckTime = now;
        }

        long interval = 2*60*60;
        if (dif < interval) {
            return;
        }
        //超过2小时，重新请求配置
        LuBanAdSDK.doRequestInitConfig(false);

        lastCheckTime = now;

    }
}
