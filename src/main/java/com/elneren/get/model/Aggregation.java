/*
 * Holds one ad type's list of sources for a position together with timeouts and render switches.
 * AdConfigHelper only uses an aggregation whose data list has at least one source.
 */
package com.elneren.get.model;

import java.util.List;

/**
 * The ad sources of one ad type for a position, with the waterfall timeouts (seconds).
 */
public class Aggregation {

    /** Ad type code: 1 reward, 2 feed, 3 splash, 4 interstitial, 7 full-screen video. */
    public int type;
    public int style_type;
    public List<AdData> data;
    public float total_request_timeout;
    public float request_timeout;
    /** 0 = no reports. */
    public int reporting_status = 1;
    /** 1 = render as soon as a source fills. */
    public int fast_render;
    /** Percent chance (0-100) that a native view takes clicks. */
    public int prob_click;

    public Aggregation() {
    }

    /** Native ads shown full screen like a splash. */
    public boolean isSplashStyle() {
        // 300 is the native splash style listed for AdData.style_type.
        return style_type == 300;
    }
}
