/*
 * Thin wrappers over MobclickAgent. One sends plain events, one sends events with a property map,
 * and one sends error text as a property map under a single fixed event id.
 */
package com.daldania.basecommon.track;

import android.content.Context;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng event reporting.
 */
public class CommonTracking {

    /** Event under which onUmeportError sends its message. */
    private static final String EVENT_REPORT_ERROR = "ReportError";

    /**
     * Sends a counting event without properties.
     */
    public static void onUmEvent(String eventId) {
        // Uses the Application held by BaseCommonUtil, so this only has a context after
        // BaseCommonUtil.init.
        MobclickAgent.onEvent(BaseCommonUtil.getApp(), eventId);
    }

    /**
     * Sends an event with its properties.
     */
    public static void onUmEventObject(Context context, String eventId, Map<String, ?> map) {
        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * Reports an error message, as an event carrying the message under "error".
     */
    public static void onUmeportError(Context context, String error) {
        // A fresh map is built on each call, so no map is shared between reports.
        Map<String, Object> map = new HashMap<>();
        map.put("error", error);
        MobclickAgent.onEventObject(context, EVENT_REPORT_ERROR, map);
    }
}
