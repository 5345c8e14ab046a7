/*
 * Keeps one process-wide instance. Its counter map grows by one key for each distinct action, type
 * and position, and its link retry opens the ad's url with an ACTION_VIEW intent from the
 * application context.
 */
package com.elneren.get.download.optimize;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cross-promotion (pid 12) follow-up: counts ad actions per position and reopens a promoted app's
 * link when its ad is clicked.
 */
public class FissionLeader {

    /** "action_type_position" -> count. */
    private final ConcurrentHashMap<String, AtomicInteger> actionCounts = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static FissionLeader instance = new FissionLeader();
    }

    public static FissionLeader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Opens the promoted app's link again.
     */
    public void retryAccessFissionApk(Parameters parameters, AdData adData) {
        // An ad without data or without a url does nothing.
        if (adData == null || TextUtils.isEmpty(adData.url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData.url));
            // NEW_TASK is required because the intent is started from the application context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseCommonUtil.getApp().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts one action (1 = click) on an ad of the given type at a position.
     */
    public void adFissionLeader(int action, int type, int position, AdData adData) {
        // For example, action 1, type 2 and position 7 give the key "1_2_7".
        String key = action + "_" + type + "_" + position;
        AtomicInteger count = actionCounts.get(key);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            // putIfAbsent returns the counter another thread stored first, so two threads racing
            // on a new key share one counter and neither increment is lost.
            count = actionCounts.putIfAbsent(key, created);
            if (count == null) {
                count = created;
            }
        }
        // Atomic, so concurrent counts on the same key add up.
        count.incrementAndGet();
    }
}
