/*
 * Checks whether a key's stored timestamp is still inside a validity window given in minutes.
 */
package com.daldania.basecommon.utils;

import java.util.Map;

public class TimeUtils {

    /**
     * @param mapTime    time (System.currentTimeMillis) at which each key was stored
     * @param key        key to check
     * @param validMinutes how long a stored key stays usable, in minutes
     * @return true when key has a time in mapTime that is less than validMinutes old
     */
    public static boolean isSidTimeCan(Map<String, Long> mapTime, String key, int validMinutes) {
        if (mapTime == null || key == null) {
            return false;
        }
        Long time = mapTime.get(key);
        if (time == null) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - time;
        // A negative elapsed time, from a stamp in the future, counts as invalid. 60L makes the
        // product a long, so 30 minutes gives 1,800,000 ms without int overflow.
        return elapsed >= 0 && elapsed < validMinutes * 60L * 1000L;
    }
}
