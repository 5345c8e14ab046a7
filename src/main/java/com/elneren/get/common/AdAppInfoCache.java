/*
 * Tracks, in one shared instance, the paths of apk files being downloaded for ads, kept in start
 * order with no repeats.
 */
package com.elneren.get.common;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The apk files that ads are downloading, in the order they started.
 */
public class AdAppInfoCache {

    private final Set<String> activeApkPaths = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class InstanceHolder {
        static AdAppInfoCache instance = new AdAppInfoCache();
    }

    public static AdAppInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Records a downloading apk once, however often its progress is reported.
     */
    public void saveApkPathActive(String path) {
        if (!TextUtils.isEmpty(path)) {
            activeApkPaths.add(path);
        }
    }
}
