// Stand-in for the SensorsData analytics SDK (not served by any registry): the helper that tracks
// through the shared instance.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    public static void track(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
