package com.daldania.lb.tracking;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.listener.OnEventAdRequestListener;
import com.elneren.get.listener.OnEventChangeListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Passes the ad events of BaseAdEventHelper on to LbAdTracking. Events that LbAdTracking has no
 * report for (close, UI render time, polling and interval notices) are not reported.
 */
public class LbAdEventListener implements OnEventChangeListener, OnEventAdRequestListener {

    private static final LbAdEventListener INSTANCE = new LbAdEventListener();

    /**
     * The helper reports one ad per request or fill, so that is the count LbAdTracking gets.
     */
    private static final int ONE_AD = 1;

    private LbAdEventListener() {
    }

    /**
     * Makes this the helper's event and page-show listener, replacing any earlier one.
     */
    public static void register() {
        BaseAdEventHelper.onEventChangeListener = INSTANCE;
        BaseAdEventHelper.registerEventAdRequestListener(INSTANCE);
    }

    /**
     * A fill forced at render time means the ad came from the cache.
     */
    @Override
    public void forcePosFill(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.posAdFill(true, adType, parameters, adData);
    }

    @Override
    public void posAdRequest(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.posAdRequest(adType, parameters, adData);
    }

    /**
     * Tracking never holds a render back.
     */
    @Override
    public boolean renderForceIntercept(int adType, Parameters parameters, AdData adData) {
        return false;
    }

    @Override
    public void adFillFail(int adType, Parameters parameters, AdData adData, int errorCode, String errorMsg) {
        LbAdTracking.adFillFail(adType, parameters, adData, errorCode, errorMsg);
    }

    @Override
    public void adRendering(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.adRendering(adType, parameters, adData);
    }

    @Override
    public void posShowFail(int adType, Parameters parameters) {
        LbAdTracking.posShowFail(adType, parameters);
    }

    @Override
    public void adRenderFail(int adType, Parameters parameters, AdData adData, String msg) {
        LbAdTracking.adRenderFail(adType, parameters, adData, msg);
    }

    @Override
    public void adUIRenderingSuccess(Aggregation aggregation, Parameters parameters, AdData adData, long showDuration) {
    }

    @Override
    public void adRenderingSuccess(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.adRenderingSuccess(adType, parameters, adData);
    }

    @Override
    public void posFillFail(int adType, Parameters parameters) {
        LbAdTracking.posFillFail(adType, parameters);
    }

    /**
     * A position fill reported by the helper comes from a load, not from the cache.
     */
    @Override
    public void posAdFill(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.posAdFill(false, adType, parameters, adData);
    }

    /**
     * posFill needs no handling here: the helper reports the position fill through posAdFill.
     */
    @Override
    public void adFill(int adType, Parameters parameters, boolean posFill, AdData adData) {
        LbAdTracking.adFill(adType, parameters, ONE_AD, adData);
    }

    /**
     * posEvent needs no handling here: the helper reports the position request through
     * posAdRequest.
     */
    @Override
    public void adRequest(int adType, Parameters parameters, boolean posEvent, AdData adData) {
        LbAdTracking.adRequest(adType, parameters, ONE_AD, adData);
    }

    @Override
    public void click(int adType, Parameters parameters, AdData adData) {
        LbAdTracking.adClick(adType, parameters, adData);
    }

    @Override
    public void adClose(int adType, Parameters parameters, AdData adData) {
    }

    @Override
    public void posAdShowSuccess(int adType, Parameters parameters) {
        LbAdTracking.posAdShowSuccess(adType, parameters);
    }

    @Override
    public void pageShow(Parameters parameters) {
        LbAdTracking.adPageShow(parameters);
    }

    @Override
    public void adNoe(Parameters parameters) {
    }

    @Override
    public void adCount(Parameters parameters, int playCount) {
    }

    @Override
    public void cleanPollingPond(int type) {
    }

    @Override
    public void adDefNetTimeOut(Parameters parameters) {
    }

    @Override
    public void addPollingPond(Parameters parameters) {
    }

    @Override
    public void adTimeInterval(Parameters parameters, int playCount) {
    }

    @Override
    public void adNewInstalProtect(Parameters parameters, int playCount) {
    }
}
