/*
 * Turns an ad's click, close, render-timeout, render-success and skip events into calls on
 * BaseAdEventHelper and on the Parameters' aggregation listener. Each handler first fills adData's
 * type from the aggregation when it is 0. Most handlers also swap the given Parameters for the one
 * stored in BaseAdProcessor.mapRenderParameters under the same position, so callbacks reach the
 * parameters registered there. Close can stop early, notifies the reward-video observer for type
 * 1, fires onComplete and posts the listener call to a handler. Timeout and skip continue the flow
 * only for type 3. The class holds no state itself.
 */
package com.elneren.get.common.listener;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanRewardVideoPlayObserver;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.CommonLog;

public class AdEvent {

    /**
     * 广告点击
     */
    public void adClick(Parameters parameters, Aggregation aggregation, AdData adData){
        // When a Parameters object is stored for this position, it replaces the caller's. For
        // example, if the position is present in the map, the click is reported with the stored
        // object.
        Parameters cachedParameters = parameters;
        if (BaseAdProcessor.mapRenderParameters.containsKey(cachedParameters.position)){
            cachedParameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }
        // A type of 0 on adData is filled from the aggregation. This changes adData itself, so
        // later events see the filled type.
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }
        BaseAdEventHelper.onClick(adData.getType(), cachedParameters, adData);
    }

    public void adClose(Parameters parameters, Aggregation aggregation, AdData adData){
        // Returns before any type fill-in or callback when PreloadHelper.isCloseReturn reports
        // true.
        if(PreloadHelper.isCloseReturn(parameters, adData))
            return;
        //判断下是否关闭监听器
        boolean isClose = LubanCommonLbAdConfig.isInterceptCallback(parameters.position);
        if(isClose){
            return;
        }
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }

        // For type 1, the reward-video observer's onSuccess runs before any close callbacks.
        if(adData != null && adData.getType() == 1){
            LubanRewardVideoPlayObserver.getInstance().onSuccess();
        }

        //自动屏蔽，关闭时候回调的位置id
        if (BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)){
            parameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }
        // Both the close and the completion helpers receive the swapped Parameters, so they report
        // the position stored in the map.
        BaseAdEventHelper.onAdClose(aggregation,parameters, adData);
        String ccState = "onAdClose#2#"+CommonLog.isMainThread();
        //无论什么类型的广告都要去回调这个onComplete事件
        BaseAdEventHelper.onComplete(parameters, adData);
        // A final copy is needed because parameters is reassigned above, and the anonymous
        // Runnable can only capture a final or effectively final local.
        final Parameters parametersTmp = parameters;
        // The listener's onAdClose is posted to BaseAdCommonUtils.mHandler. It therefore runs
        // after adClose returns and after the helper's onAdClose and onComplete.
        BaseAdCommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String ccState = "onAdClose#3#"+CommonLog.isMainThread();
                // With no listener set, the posted task does nothing.
                if (null != parametersTmp.mOnAggregationListener) {
                    String ccState3 = parametersTmp.mOnAggregationListener+"onEnd#2#type--"+adData.getType()+"--render_type-"+adData.render_type+CommonLog.isMainThread();
                    parametersTmp.mOnAggregationListener.onAdClose(adData.getType(), adData.render_type);
                }
            }
        });
    }

    /**
     * 渲染超时
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public void adRenderTimeOut(Parameters parameters, Aggregation aggregation, AdData adData){
        // This fills adData's type, which the type 3 check below depends on.
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }
        String ss = "time out，type:"+adData.getType()+",pid:"+adData.pid;
        // Only type 3 continues the flow here. For other types, this method only fills in the
        // type.
        if(adData.getType() == 3){
            //全屏视频跳过或者渲染超时回调，就继续走流程
            BaseAdEventHelper.onComplete(BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)
                    ? BaseAdProcessor.mapRenderParameters.get(parameters.position):parameters , adData);
        }
    }

    /**
     * Unlike adClose, this calls the listener synchronously on the caller's thread, after
     * BaseAdEventHelper.onRenderingSuccess.
     */
    public void adRenderingSuccess(Parameters parameters, Aggregation aggregation, AdData adData){
        //自动屏蔽，渲染成功时候回调的位置id
        if (BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)){
            parameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }
        BaseAdEventHelper.onRenderingSuccess(parameters, aggregation, adData);

        // A null listener skips only the listener call; the helper has already been notified.
        if (null != parameters.mOnAggregationListener) {
            parameters.mOnAggregationListener.onRenderingSuccess(adData.getType(),parameters,adData);
        }
    }

    /**
     * 跳过广告
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public void adSkip(Parameters parameters, Aggregation aggregation, AdData adData){

        // Without this fill-in, an ad whose type is still 0 would never match the type 3 check
        // below.
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }

        String ss = CommonLog.isMainThread()+"跳过，type:"+adData.getType()+",pid:"+adData.pid;
        // Only type 3 continues the flow, with the stored Parameters for the position when
        // present. For any other type, nothing else happens after the type fill-in.
        if(adData.getType() == 3){
            //全屏视频跳过或者渲染超时回调，就继续走流程
            BaseAdEventHelper.onComplete(BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)
                    ? BaseAdProcessor.mapRenderParameters.get(parameters.position):parameters , adData);
        }
    }

}
