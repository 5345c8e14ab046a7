// Stand-in for the TalkingData SDK (not served by any registry): keeps every call it is given
// (type, name and properties) in SENT instead of uploading it.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataSDK {

    /**
     * One sent call. type is "event", "levelPass", "placeOrder", "orderPaySucc", "register", "login"
     * or "profileUpdate"; name is the event id, level id, order id or account id it is about.
     */
    public static class Event {
        public final String type;
        public final String name;
        public final Map<String, Object> properties;

        Event(String type, String name, Map<String, ?> properties) {
            this.type = type;
            this.name = name;
            Map<String, Object> copy = new LinkedHashMap<>();
            if (properties != null) {
                copy.putAll(properties);
            }
            this.properties = Collections.unmodifiableMap(copy);
        }

        @Override
        public String toString() {
            return type + ":" + name + properties;
        }
    }

    /** Every call sent, oldest first. */
    public static final List<Event> SENT = new CopyOnWriteArrayList<>();

    public static volatile String appId;
    public static volatile String channelId;

    /**
     * Only appId and channelId are stored here, and context and custom are ignored; unlike the
     * TalkingData SDK, whose init starts its data collection, nothing is started.
     */
    public static void init(Context context, String appId, String channelId, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channelId = channelId;
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Map<String, Object> properties = new LinkedHashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put("value", value);
        SENT.add(new Event("event", eventId, properties));
    }

    /** This environment has no device-identifier service, so there is no OAID to give. */
    public static String getOAID(Context context) {
        return "";
    }

    public static void onLevelPass(String profileId, String levelId) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("profileId", profileId);
        SENT.add(new Event("levelPass", levelId, properties));
    }

    public static void onPlaceOrder(TalkingDataOrder order, String profileId) {
        Map<String, Object> properties = order.toMap();
        properties.put("profileId", profileId);
        SENT.add(new Event("placeOrder", order.orderId, properties));
    }

    public static void onOrderPaySucc(TalkingDataOrder order, String paymentType, String profileId) {
        Map<String, Object> properties = order.toMap();
        properties.put("paymentType", paymentType);
        properties.put("profileId", profileId);
        SENT.add(new Event("orderPaySucc", order.orderId, properties));
    }

    public static void onRegister(String profileId, TalkingDataProfile profile, String invitationCode) {
        Map<String, Object> properties = profile.toMap();
        properties.put("invitationCode", invitationCode);
        SENT.add(new Event("register", profileId, properties));
    }

    public static void onLogin(String profileId, TalkingDataProfile profile) {
        SENT.add(new Event("login", profileId, profile.toMap()));
    }

    public static void onProfileUpdate(TalkingDataProfile profile) {
        SENT.add(new Event("profileUpdate", null, profile.toMap()));
    }
}
