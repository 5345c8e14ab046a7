/*
 * Builds ad request Parameters and passes them to the AggregationEngine singleton's play method.
 * Each helper sets a load way (preload or render) and an optional listener. The variants without a
 * container build their parameters on the top activity from AdCommonUtils instead of a
 * caller-supplied one.
 */
package com.daldania.lb.helper;

import android.app.Activity;
import android.view.View;

import com.elneren.get.engine.AggregationEngine;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.Parameters;
import com.elneren.get.utils.AdCommonUtils;

public class AdHelper {

    public static void loadAd(Parameters parameters) {
        AggregationEngine.getInstance().play(parameters);
    }

    public static void preloadAd(int pid) {
        // Preloads with no listener, so no callback is registered for the result.
        preloadAd(pid, null);
    }

    public static void preloadAd(int pid, OnAggregationListener onAggregationListener) {
        loadInternalAdNoContainer(pid, Parameters.LOAD_WAY_PRELOAD, onAggregationListener);
    }

    public static void renderAd(Activity activity, int pid, int index, View container, OnAggregationListener onAggregationListener) {
        // The only variant that takes an activity and a view container from the caller.
        Parameters parameters = new Parameters(activity, pid, container);
        parameters.setLoadWay(Parameters.LOAD_WAY_RENDER);
        parameters.setOnAggregationListener(onAggregationListener);
        loadAd(parameters);
    }

    public static void renderAd(int pid, OnAggregationListener onAggregationListener) {
        loadInternalAdNoContainer(pid, Parameters.LOAD_WAY_RENDER, onAggregationListener);
    }

    public static void loadInternalAdNoContainer(final int pid, int loadWay, final OnAggregationListener onAggregationListener) {

        // The top activity is looked up at call time, so these requests run against whatever
        // activity is in front.
        Parameters parameters = new Parameters(AdCommonUtils.getTopActivity(), pid);
        parameters.setLoadWay(loadWay);
        parameters.setOnAggregationListener(onAggregationListener);
        loadAd(parameters);
    }

}
