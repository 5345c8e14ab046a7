/*
 * Callback for a forced tracking report on one ad, with the tag naming the stage the report is
 * for.
 */
package com.elneren.get.common.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

public interface OnForceTrackingListener {
    /**
     * @param tag "fill" or "request"
     */
    void onForceTrackingListener(Parameters parameters, Aggregation aggregation, AdData adData, String tag);
}
