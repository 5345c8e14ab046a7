// Stand-in for the SensorsData analytics SDK (not served by any registry): keeps every tracked
// event, name and properties (with the registered super properties merged in, as the SDK sends
// them), in SENT instead of uploading it.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {

    /** One tracked event: its name and the properties that went with it. */
    public static class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + properties;
        }
    }

    /** Every event tracked, oldest first. */
    public static final List<Event> SENT = new CopyOnWriteArrayList<>();

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    /** The options given at start, or null before it. */
    public volatile SAConfigOptions configOptions;
    /** Set by logout: the login id is cleared, so later events go out anonymously. */
    public volatile boolean loggedOut;
    private final JSONObject superProperties = new JSONObject();
    public volatile int flushNetworkPolicy;
    public volatile int flushBulkSize;
    public volatile long maxCacheSize;
    public volatile int flushInterval;

    private SensorsDataAPI() {
    }

    /**
     * Only the options and the bulk size are kept; the auto-track and log settings have no effect
     * here, where the SDK would start tracking by them.
     */
    public static void startWithConfigOptions(Context context, SAConfigOptions configOptions) {
        INSTANCE.configOptions = configOptions;
        INSTANCE.flushBulkSize = configOptions.flushBulkSize;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject sent = new JSONObject();
        try {
            synchronized (superProperties) {
                copy(superProperties, sent);
            }
            if (properties != null) {
                copy(properties, sent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SENT.add(new Event(eventName, sent));
    }

    public void logout() {
        loggedOut = true;
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            synchronized (superProperties) {
                copy(properties, superProperties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These setters only store their values. Events are never cached or flushed here, so the
     * settings change nothing, unlike the SDK, which uploads according to them.
     */
    public void setFlushNetworkPolicy(int networkType) {
        this.flushNetworkPolicy = networkType;
    }

    public void setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
