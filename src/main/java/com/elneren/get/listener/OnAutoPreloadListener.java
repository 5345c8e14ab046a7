/*
 * Callback that receives the Parameters, aggregation and source with which a position set to
 * ad_cache 1 loads its next ad.
 */
package com.elneren.get.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Told when a position with ad_cache 1 should load its next ad.
 */
public interface OnAutoPreloadListener {
    void playAd(Parameters parameters, Aggregation aggregation, AdData adData);
}
