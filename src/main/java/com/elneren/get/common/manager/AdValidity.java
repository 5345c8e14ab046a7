/*
 * Decides whether a cached ad can still be used. A listener registered for the ad's pid is asked
 * first. If no listener is registered, or it returns an undecided code, the decision falls to a
 * cache-time check keyed by pid and ad type. The singleton holds the pid-to-listener map that
 * registerValidityListener fills and isValidity reads.
 */
package com.elneren.get.common.manager;

import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.listener.OnValidityListener;
import com.elneren.get.model.AdData;
import com.daldania.basecommon.utils.TimeUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 判断广告是否可用
 * <p>
 * 根据时效性和过期时间判断广告是否可用
 */

public class AdValidity {
    /**
     * Keyed by pid, so a later registration for the same pid replaces the earlier listener.
     */
    public ConcurrentHashMap<Integer, OnValidityListener> mapOnExpirationListener = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static AdValidity instance = new AdValidity();
    }

    public static AdValidity getInstance() {
        return InstanceHolder.instance;
    }

    private AdValidity() {

    }

    /**
     * Listener code 1 means usable, 2 means not usable, and any other value defers to
     * checkSidTimeValid; for example, a listener for pid 3 returning 0 leads to the cache time of
     * 58 being applied.
     */
    public boolean isValidity(AdData adData, Object ad) {
        int pid = adData.pid;
        if (mapOnExpirationListener.containsKey(pid)) {
            int ret = mapOnExpirationListener.get(pid).checkValidity(ad);
            if (ret == 1) {
                return true;
            } else if (ret == 2) {
                return false;
            } else {
                return checkSidTimeValid(adData);
            }
        } else {
            return checkSidTimeValid(adData);
        }
    }

    /**
     * 按平台和广告类型取缓存时间，判断广告是否仍在有效期内
     */
    private boolean checkSidTimeValid(AdData adData) {
        // This default stays for pids with no case and for unmatched type branches; for example,
        // pid 2 with type 2 keeps 43, while pid 2 with type 1 gets 28.
        int cacheTime = 43;
        try {
            switch (adData.pid) {
                case 1:
                    if (adData.getType() == 3) {
                        cacheTime = 178;
                    } else {
                        cacheTime = 58;
                    }
                    break;
                case 2:
                    if (adData.getType() == 1) {
                        cacheTime = 28;
                    }
                    break;
                case 3:
                    cacheTime = 58;
                    break;
                case 6:
                    if (adData.getType() == 2) {
                        cacheTime = 28;
                    }
                    break;
                case 7:
                    cacheTime = 9;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result depends on the time stored for adData.sid in PreloadHelper.mapCacheTime,
        // judged against the cacheTime chosen above.
        return TimeUtils.isSidTimeCan(PreloadHelper.mapCacheTime, adData.sid, cacheTime);
    }

    public void registerValidityListener(int pid, OnValidityListener onValidityListener) {
        mapOnExpirationListener.put(pid, onValidityListener);
    }
}
