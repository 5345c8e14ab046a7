/*
 * Holds one ad request's parameters, aggregation and ad data, and passes them to the AdEvent base
 * on click, close and rendering success, so callers need not pass that state with each event. A
 * fill goes to the optional OnAdResponseListener together with the ad view. A failed fill first
 * passes PreloadHelper.isError and is tracked through BaseAdEventHelper. It then reaches the same
 * listener with a null view.
 */
package com.elneren.get.common;

import android.content.Context;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.AdEvent;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;

/**
 * Per-ad callback bridge. Adapters report fill, click, close and render events here, and each
 * event is forwarded with the parameters, aggregation and ad data bound at construction.
 */
public class LbAdRenderListener extends AdEvent {
    protected Parameters mParameters;
    protected AdData mAdData;
    protected Context mContext;
    protected Aggregation mAggregation;

    private OnAdResponseListener responseListener;

    /**
     * Without a response listener, fill and fill-fail results are not passed on to a caller.
     */
    public LbAdRenderListener(Parameters params, Aggregation aggregation, AdData adData){
        this(params,aggregation, adData,null);
    }
    public LbAdRenderListener(Parameters params,Aggregation aggregation, AdData adData, OnAdResponseListener listener){
        mParameters = params;
        mAdData = adData;
        // The application context from BaseCommonUtil is used no matter which screen builds the
        // listener.
        mContext = BaseCommonUtil.getApp();
        mAggregation = aggregation;
        responseListener = listener;
    }

    public void adClick() {
        adClick(mParameters,mAggregation,mAdData);
    }

    /**
     * Reads mParameters.position and mAdData.sid, so both must be non-null when close fires.
     */
    public void adClose() {

        String info = "adClose,position:" + mParameters.position + ",sid:" + mAdData.sid;
        adClose(mParameters,mAggregation,mAdData);
    }

    public void adFill(Object adView) {
        if (null != responseListener){
            responseListener.onAdResponse(mParameters,mAggregation,mAdData,adView);
        }
    }

    public void adFillFail(int code, String msg) {
        // Only a failure that isError does not absorb is tracked and reported. An unset type falls
        // back to the aggregation type for tracking.
        if(!PreloadHelper.isError(mAdData, mParameters, code, msg)) {
            try {
                // setType writes into the shared AdData, so the fallback type stays for later
                // calls on the same object.
                if (mAdData.getType() == 0) {
                    //类型未下发时使用聚合配置的类型
                    mAdData.setType(mAggregation.type);
                }
                BaseAdEventHelper.adFillFail(mAdData.getType(), mParameters,mAdData, code,msg);
            } catch (Exception e) {
                // A tracking failure is only printed and does not stop the listener call below.
                e.printStackTrace();
            }
            // A null ad signals the failed fill to the caller.
            if (null != responseListener){
                responseListener.onAdResponse(mParameters,mAggregation,mAdData,null);
            }
        }
    }

    public void adRenderFail() {
        //渲染失败
    }

    public void adRenderingSuccess() {
        adRenderingSuccess(mParameters,mAggregation,mAdData);
    }

}
