/*
 * Base listener for one ad load, holding the parameters, aggregation and ad data it was made for,
 * plus the application context. A fill passes the network's object to the optional response
 * listener. A failure runs the error check and the failure report, cancels the reward play
 * observer for type-1 ads, and then answers the response listener with null.
 */
package com.elneren.get.common.listener;

import android.content.Context;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanRewardVideoPlayObserver;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;

public class LbAdListener {

    protected Parameters mParameters;
    protected AdData mAdData;
    protected Context mContext;
    protected Aggregation mAggregation;
    private OnAdResponseListener responseListener;

    /**
     * Private, so every instance is bound to its parameters, aggregation and ad data.
     */
    private LbAdListener() {
    }

    public LbAdListener(Parameters parameters, Aggregation aggregation, AdData adData){
        // The response listener may be null, and adFill and adFillFail then send no answer.
        this(parameters, aggregation, adData, null);
    }
    public LbAdListener(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener responseListener) {
        mParameters = parameters;
        this.mAdData = adData;
        // The application context, not an activity, so the listener does not hold on to a screen.
        mContext = BaseCommonUtil.getApp();
        this.mAggregation = aggregation;
        this.responseListener = responseListener;
    }

    public void adFill(Object object){
        if(null != responseListener){
            responseListener.onAdResponse(
                    mParameters,
                    mAggregation,
                    mAdData,
                    object);
        }
    }

    public void adFillFail(int code, String msg){
        try {
            //自动屏蔽
            if(PreloadHelper.isError(mAdData, mParameters, code, msg)){
                // When PreloadHelper.isError returns true, nothing below runs: no report, no
                // observer cancel and no null answer.
                return;
            }
            BaseAdEventHelper.adFillFail(mAggregation.type,mParameters, mAdData, code, msg);
        } catch (Exception e) {
            // A failing report is printed and the remaining steps still run.
            e.printStackTrace();
        }

        // Type 0 counts as unset and is filled from the aggregation before the type-1 check.
        if(mAdData.getType() == 0){
            mAdData.setType(mAggregation.type);
        }
        if(mAdData != null && mAdData.getType() == 1){
            LubanRewardVideoPlayObserver.getInstance().onCancel();
        }
        String ss = "adFillFail,sid:"+ mAdData.sid+"，code:"+code+",msg:"+msg;
        // A null response tells the caller there was no fill.
        if(null != responseListener) {
            responseListener.onAdResponse(
                    mParameters,
                    mAggregation,
                    mAdData,
                    null);
        }
    }
}
