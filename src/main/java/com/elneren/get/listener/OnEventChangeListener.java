/*
 * Receives each ad event for reporting: requests, fills and fill failures, rendering, clicks,
 * closes and show results. Methods named pos… report for the position. posShowFail, posFillFail
 * and posAdShowSuccess carry no source, and the rest name the AdData involved.
 */
package com.elneren.get.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Report sink for ad events; adType is the ad type code.
 */
public interface OnEventChangeListener {
    void forcePosFill(int adType, Parameters parameters, AdData adData);

    void posAdRequest(int adType, Parameters parameters, AdData adData);

    /**
     * The only method here with a result, so the implementation can answer the caller with a
     * boolean.
     */
    boolean renderForceIntercept(int adType, Parameters parameters, AdData adData);

    void adFillFail(int adType, Parameters parameters, AdData adData, int errorCode, String errorMsg);

    void adRendering(int adType, Parameters parameters, AdData adData);

    void posShowFail(int adType, Parameters parameters);

    void adRenderFail(int adType, Parameters parameters, AdData adData, String msg);

    /**
     * Takes the aggregation and a show duration instead of an ad type code.
     */
    void adUIRenderingSuccess(Aggregation aggregation, Parameters parameters, AdData adData, long showDuration);

    void adRenderingSuccess(int adType, Parameters parameters, AdData adData);

    void posFillFail(int adType, Parameters parameters);

    void posAdFill(int adType, Parameters parameters, AdData adData);

    void adFill(int adType, Parameters parameters, boolean posFill, AdData adData);

    void adRequest(int adType, Parameters parameters, boolean posEvent, AdData adData);

    void click(int adType, Parameters parameters, AdData adData);

    void adClose(int adType, Parameters parameters, AdData adData);

    void posAdShowSuccess(int adType, Parameters parameters);
}
