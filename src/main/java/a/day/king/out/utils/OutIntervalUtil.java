/*
 * Stores show times and daily counts in MMKV and checks them against the limits in OutInfo.
 * updateRender must run on every show, or the ready checks keep seeing the older times.
 * isSceneReady checks the gap since the last guide of any scene and the gap within one scene.
 * isFunctionReady checks one guide id's daily cap and its gap. Both use passed for the time test
 * and day for the local date key.
 */
package a.day.king.out.utils;

import a.day.king.out.bean.OutInfo;

import android.text.TextUtils;

import com.daldania.basecommon.utils.MMKVUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers when each guide was shown and tells whether the out config allows the next one.
 * <p>
 * The config's intervals are seconds: interval_scene between any two guides, and
 * unlock_interval / home_interval / time_interval between two guides of the same scene.
 * ids_config lists "id#times#minutes" per guide id: at most "times" shows a day, and at least
 * "minutes" between two shows of that id.
 */
public class OutIntervalUtil {

    /**
     * Keys that end in an underscore get the scene or guide id appended, for example KEY_ID_COUNT
     * + 3 for guide 3.
     */
    private static final String KEY_LAST_RENDER = "out_last_render_time";
    private static final String KEY_SCENE_RENDER = "out_scene_render_time_";
    private static final String KEY_ID_RENDER = "out_id_render_time_";
    private static final String KEY_ID_COUNT = "out_id_render_count_";
    private static final String KEY_ID_DAY = "out_id_render_day_";

    /**
     * Records that guide pos was shown for scene from, now.
     */
    public static void updateRender(int pos, String from) {
        long now = System.currentTimeMillis();
        MMKVUtil.set(KEY_LAST_RENDER, now);
        MMKVUtil.set(KEY_SCENE_RENDER + from, now);
        MMKVUtil.set(KEY_ID_RENDER + pos, now);
        // getTodayCount gives 0 when the stored day is not today, so the first show of a new day
        // stores 1.
        MMKVUtil.set(KEY_ID_COUNT + pos, getTodayCount(pos, now) + 1);
        MMKVUtil.set(KEY_ID_DAY + pos, day(now));
    }

    /**
     * true when interval_scene seconds passed since the last guide of any scene, and
     * sceneIntervalSeconds since the last guide of scene from (0 skips that second check).
     */
    public static boolean isSceneReady(OutInfo outInfo, String from, int sceneIntervalSeconds) {
        long now = System.currentTimeMillis();
        // Example: with interval_scene 60 and the last guide 30 s ago, 30000 ms is less than 60000
        // ms, so this returns false.
        if (!passed(MMKVUtil.get(KEY_LAST_RENDER, 0L), outInfo.interval_scene, now)) {
            return false;
        }
        return sceneIntervalSeconds <= 0
                || passed(MMKVUtil.get(KEY_SCENE_RENDER + from, 0L), sceneIntervalSeconds, now);
    }

    /**
     * true when guide id may show now under ids_config; an id the config does not list has no
     * limit.
     */
    public static boolean isFunctionReady(OutInfo outInfo, int id) {
        int[] config = findIdConfig(outInfo.ids_config, id);
        if (config == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        // A times value of 0 or less means no daily cap. Example: with entry 3#2#30, guide 3 is
        // refused after its second show today.
        if (config[1] > 0 && getTodayCount(id, now) >= config[1]) {
            return false;
        }
        // Minutes become seconds here, so 30 gives 1800 s. Minutes of 0 always pass.
        return passed(getLastRender(id), config[2] * 60, now);
    }

    /**
     * When guide id was last shown (ms), 0 if never.
     */
    public static long getLastRender(int id) {
        return MMKVUtil.get(KEY_ID_RENDER + id, 0L);
    }

    private static int getTodayCount(int id, long now) {
        // A day that was never stored reads as the default and never equals today, so it counts as
        // 0.
        if (!day(now).equals(MMKVUtil.get(KEY_ID_DAY + id, ""))) {
            return 0;
        }
        return MMKVUtil.get(KEY_ID_COUNT + id, 0);
    }

    /**
     * A last time of 0 or less means the guide was never shown.
     */
    private static boolean passed(long last, int seconds, long now) {
        // A time in the future (clock moved back) counts as passed, so the guide is not blocked
        // for good.
        return last <= 0 || last > now || now - last >= seconds * 1000L;
    }

    /**
     * The {id, times, minutes} entry of id in ids_config, or null. Bad entries are skipped.
     */
    private static int[] findIdConfig(String idsConfig, int id) {
        // A null or empty config means no id has a limit.
        if (TextUtils.isEmpty(idsConfig)) {
            return null;
        }
        // Entries are separated by commas and trimmed, and the first entry whose id matches wins.
        // Parts after the third are ignored.
        for (String entry : idsConfig.split(",")) {
            String[] parts = entry.trim().split("#");
            if (parts.length < 3) {
                continue;
            }
            try {
                int[] values = {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim())};
                if (values[0] == id) {
                    return values;
                }
            } catch (NumberFormatException e) {
                // An entry with a part that is not a number is logged and skipped, and the search
                // goes on.
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String day(long time) {
        // Year, month and day digits in the device's default time zone, so daily counts reset at
        // local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time));
    }
}
