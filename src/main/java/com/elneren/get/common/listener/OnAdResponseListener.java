/*
 * Receives the outcome of a load from LbAdListener: adFill passes the network object and
 * adFillFail passes null.
 */
package com.elneren.get.common.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Answer of one source load: the network's ad object, or null for no fill.
 */
public interface OnAdResponseListener {
    void onAdResponse(Parameters parameters, Aggregation aggregation, AdData adData, Object response);
}
