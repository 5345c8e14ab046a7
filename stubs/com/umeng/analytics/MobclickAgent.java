// Stand-in for the Umeng analytics SDK (not served by any registry): keeps every event it is given,
// name and properties, in SENT instead of uploading it.
package com.umeng.analytics;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    /** One sent event: its name and a copy of its properties (empty for onEvent). */
    public static class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, ?> properties) {
            this.name = name;
            Map<String, Object> copy = new LinkedHashMap<>();
            if (properties != null) {
                copy.putAll(properties);
            }
            this.properties = Collections.unmodifiableMap(copy);
        }

        @Override
        public String toString() {
            return name + properties;
        }
    }

    /** Every event sent, oldest first. */
    public static final List<Event> SENT = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String eventId) {
        SENT.add(new Event(eventId, null));
    }

    /** Takes any value type, as its callers pass Map&lt;String,String&gt; as well as Map&lt;String,Object&gt;. */
    public static void onEventObject(Context context, String eventId, Map<String, ?> properties) {
        SENT.add(new Event(eventId, properties));
    }
}
