/*
 * Adapter contract paired with OnAdResponseListener: onAdLoad answers through that listener, and
 * the object it answers with is the ad given to onAdRender.
 */
package com.elneren.get.common.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * One ad network adapter: loads a source and renders a filled ad.
 */
public interface OnAdListener {
    /**
     * The answer is the network's ad object, or null when there is no fill.
     */
    void onAdLoad(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    void onAdRender(Parameters parameters, Aggregation aggregation, AdData adData, Object ad);
}
