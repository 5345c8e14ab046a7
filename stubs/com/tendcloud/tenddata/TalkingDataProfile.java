// Stand-in for the TalkingData SDK (not served by any registry): a player profile with its seven
// free properties.
package com.tendcloud.tenddata;

import java.util.LinkedHashMap;
import java.util.Map;

public class TalkingDataProfile {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    private TalkingDataProfile() {
    }

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public TalkingDataProfile setProperty1(Object value) {
        properties.put("property1", value);
        return this;
    }

    public TalkingDataProfile setProperty2(Object value) {
        properties.put("property2", value);
        return this;
    }

    public TalkingDataProfile setProperty3(Object value) {
        properties.put("property3", value);
        return this;
    }

    public TalkingDataProfile setProperty4(Object value) {
        properties.put("property4", value);
        return this;
    }

    public TalkingDataProfile setProperty5(Object value) {
        properties.put("property5", value);
        return this;
    }

    public TalkingDataProfile setProperty6(Object value) {
        properties.put("property6", value);
        return this;
    }

    public TalkingDataProfile setProperty7(Object value) {
        properties.put("property7", value);
        return this;
    }

    Map<String, Object> toMap() {
        return new LinkedHashMap<>(properties);
    }
}
