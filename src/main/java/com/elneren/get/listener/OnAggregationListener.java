/*
 * Lets a caller follow one play of a position through rendering, clicks, close, completion and
 * end. When no config is usable, AdConfigHelper posts onEnd with END_NO_FILL, and onComplete then
 * arrives with a null ad.
 */
package com.elneren.get.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;

/**
 * What a caller hears about one play of a position. Every method does nothing here, so callers
 * override only what they need.
 */
public abstract class OnAggregationListener {

    /** onEnd status: the position ended with an ad ready (filled or cached). */
    public static final int END_FILL = 1;
    /** onEnd status: the position ended with no ad (every source failed, timed out or none was configured). */
    public static final int END_NO_FILL = 0;

    /** The network has shown the ad. */
    public void onRenderingSuccess(Integer type, Parameters parameters, AdData adData) {
    }

    /** The ad is handed to the network for showing. */
    public void onRendering(Integer type, Parameters parameters, AdData adData) {
    }

    /** The play is over (shown and closed, or nothing to show); adData is null when nothing showed. */
    public void onComplete(Parameters parameters, AdData adData) {
    }

    public void onAdClose(Integer type, Integer renderType) {
    }

    /**
     * type is a primitive int here, unlike the boxed Integer type of the other callbacks.
     */
    public void onAdClick(int type, Parameters parameters, AdData adData) {
    }

    /** The load of the position has ended; status is END_FILL or END_NO_FILL. */
    public void onEnd(Integer position, Integer status) {
    }

    /** The position is configured but closed, so no ad is shown. */
    public void onAdNotShow(Parameters parameters, NetAdInfo netAdInfo) {
    }
}
