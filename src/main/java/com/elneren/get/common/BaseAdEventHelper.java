/*
 * Routes ad lifecycle events to listeners that callers register or assign. These cover request,
 * fill, render, show, click, close and completion, plus errors and downloads. Most reporting work
 * is queued on ThreadManager, while the aggregation listener's onComplete and onAdClick are posted
 * to BaseAdCommonUtils.mHandler. Shared concurrent flag maps keyed by position make position-level
 * events fire once per cycle: a first request opens a cycle, a first fill and a first show mark
 * it, and posEnd closes it with posFillFail. Keys made of position plus sid limit render success
 * and click reports to one per render.
 */
package com.elneren.get.common;

import com.elneren.get.cache.AdCache;
import com.elneren.get.common.listener.OnForceTrackingListener;
import com.elneren.get.common.listener.OnLuBanDownloadListener;
import com.elneren.get.common.manager.PosStatus;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.download.optimize.AdDownloadPolling;
import com.elneren.get.download.optimize.FissionLeader;
import com.elneren.get.listener.OnAdErrorListener;
import com.elneren.get.listener.OnAutoPreloadListener;
import com.elneren.get.listener.OnCardShowListener;
import com.elneren.get.listener.OnEventAdRequestListener;
import com.elneren.get.listener.OnEventChangeListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.LbPosInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.ThreadManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有的回调最好放在 ThreadManager 处理.主要是IO操作
 */
public class BaseAdEventHelper {

    public static final String TAG_EVENT = "lb_ad_event";
    /**
     * Position-level events are reported only when the position has an entry here and its
     * reporting_status is not 0.
     */
    public static ConcurrentHashMap<Integer, Aggregation> fromAggregation = new ConcurrentHashMap<>();
    /**
     * Keys are the position concatenated with the ad's sid as a string, so position 5 with sid
     * "a1" gives "5a1". A key stays until onAdRendering removes it, so each render reports success
     * and a click only once.
     */
    private static ConcurrentHashMap<String,Boolean> renderSuccessKeys = new ConcurrentHashMap<>();
    /**
     * Written only by onClick, whose first click for a key adds it; while the key stays, later
     * clicks return false with no callback or report.
     */
    private static ConcurrentHashMap<String,Boolean> clickKeys = new ConcurrentHashMap<>();
    public static OnCardShowListener mOnCardShowListener;
    /**
     * Set by registerErrorObsver and used only by onAdError.
     */
    private static OnAdErrorListener adErrorListener;
    /**
     * Position flags make each position-level event fire once per request cycle. pageShow, posEnd
     * and the reset methods clear them.
     */
    private static ConcurrentHashMap<Integer,Boolean> requestedPositions = new ConcurrentHashMap<>();
    /**
     * Both forcePosRequest and recordPosRequest set this, so whichever fires first stops the
     * forced request event for the position; only resetTrackingPosRequest clears it.
     */
    private static ConcurrentHashMap<Integer,Boolean> trackedPosRequest = new ConcurrentHashMap<>();
    /**
     * Set by forcePosFill and recordPosFill and cleared only by resetTrackingPosFill, so after any
     * fill a forced fill stays silent until that reset.
     */
    private static ConcurrentHashMap<Integer,Boolean> trackedPosFill = new ConcurrentHashMap<>();
    /**
     * Marks the first real fill of a cycle. recordPosRequest and resetAdFillPosition clear it so a
     * new fill counts again, and posEnd reads and clears it to decide on posFillFail.
     */
    private static ConcurrentHashMap<Integer,Boolean> filledPositions = new ConcurrentHashMap<>();
    /**
     * Set when adRenderFail sends posShowFail; cleared by pageShow, posEnd, posShowSuccess,
     * recordPosFill and recordPosRequest.
     */
    private static ConcurrentHashMap<Integer,Boolean> renderFailPositions = new ConcurrentHashMap<>();
    /**
     * Set when posShowSuccess sends posAdShowSuccess; posEnd also reads it, so a position that was
     * shown still leads to posFillFail.
     */
    private static ConcurrentHashMap<Integer,Boolean> showSuccessPositions = new ConcurrentHashMap<>();
    /**
     * Called only through onForceTrackingListener, which the two forced methods use.
     */
    public static OnForceTrackingListener mOnForceTrackingListener;
    /**
     * Starts the next ad when a position's config has ad_cache 1: onRenderingSuccess calls it for
     * types other than 4, and onAdClose for type 4.
     */
    public static OnAutoPreloadListener mOnAutoPreloadListener;
    /**
     * The main reporting listener. This class has no register method for it, so callers set the
     * public field, and every use checks for null.
     */
    public static OnEventChangeListener onEventChangeListener;
    /**
     * Receives the pass-through calls such as adNoe, pageShow and the polling and count methods;
     * set by registerEventAdRequestListener.
     */
    private static OnEventAdRequestListener eventAdRequestListener;
    private static OnLuBanDownloadListener luBanDownloadListener;

    public static void adNoe(Parameters parameters){
        if(eventAdRequestListener != null){
            eventAdRequestListener.adNoe(parameters);
        }
    }

    /**
     * Runs on the calling thread with no reporting_status check, unlike adFill. Any exception,
     * such as one from a null parameters or aggregation, is printed and swallowed.
     */
    public static void forcePosFill(Parameters parameters, Aggregation aggregation,AdData data){
        try {
            int position = parameters.position;
            // The aggregation type is the default. A positive type on data overrides it.
            int adType = aggregation.type;
            if(data != null){
                if(data.getType() > 0){
                    adType = data.getType();
                }
            }
            // Fires at most once per position until resetTrackingPosFill. recordPosFill also sets
            // this flag, so a forced fill is skipped after a real fill.
            if(!trackedPosFill.containsKey(position)){
                trackedPosFill.put(position,true);
                if(onEventChangeListener != null){
                    onEventChangeListener.forcePosFill(adType,parameters,data);
                }
                onForceTrackingListener(parameters,aggregation,data,"fill");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports through posAdRequest, the same callback the first real request uses, then tells the
     * force-tracking listener with the tag "request". Like forcePosFill, it runs on the calling
     * thread and ignores reporting_status.
     */
    public static void forcePosRequest(Parameters parameters, Aggregation aggregation,AdData data){
        try {
            int position = parameters.position;
            int adType = aggregation.type;
            if(data != null){
                if(data.getType() > 0){
                    adType = data.getType();
                }
            }
            // Fires at most once per position until resetTrackingPosRequest. recordPosRequest also
            // sets this flag.
            if(!trackedPosRequest.containsKey(position)){
                trackedPosRequest.put(position,true);
                if(onEventChangeListener != null){
                    onEventChangeListener.posAdRequest(adType,parameters,data);
                }
                onForceTrackingListener(parameters,aggregation,data,"request");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void resetTrackingPosRequest(Parameters parameters){
        // Only the forced-request flag is cleared. requestedPositions stays, so the next adRequest
        // still isn't a new position request until resetAdRequestPosition runs.
        if(trackedPosRequest.containsKey(parameters.position)){
            trackedPosRequest.remove(parameters.position);
        }
    }

    public static void resetTrackingPosFill(Parameters parameters){
        // Only trackedPosFill is cleared. filledPositions stays, so adFill still passes posFill
        // false until a new request or resetAdFillPosition clears it.
        if(trackedPosFill.containsKey(parameters.position)){
            trackedPosFill.remove(parameters.position);
        }
    }

    /**
     * Clearing both flags lets the next show of this page report posShowFail or posAdShowSuccess
     * again.
     */
    public static void pageShow(Parameters parameters){
        if(renderFailPositions.containsKey(parameters.position)){
            renderFailPositions.remove(parameters.position);
        }
        if(showSuccessPositions.containsKey(parameters.position)){
            showSuccessPositions.remove(parameters.position);
        }
        // The flags are cleared before the listener runs, all on the calling thread.
        if(eventAdRequestListener != null){
            eventAdRequestListener.pageShow(parameters);
        }
    }

    /**
     * True once either forcePosFill or a first real fill has run for the position, until
     * resetTrackingPosFill.
     */
    public static boolean isTrackingPosFill(int position){
        return trackedPosFill.containsKey(position);
    }

    /**
     * True once either forcePosRequest or a first real request has run, until
     * resetTrackingPosRequest.
     */
    public static boolean isTrackingPosRequest(int position){
        return trackedPosRequest.containsKey(position);
    }

    public static void resetAdRequestPosition(Parameters parameters){
        // Clearing this makes the next reported adRequest for the position a first request again,
        // so posAdRequest fires and the fill flag is reset.
        if(requestedPositions.containsKey(parameters.position)){
            requestedPositions.remove(parameters.position);
        }
    }

    /**
     * Returns false when no listener is registered. A positive type on data replaces adType before
     * the call.
     */
    public static boolean renderForceIntercept(int adType, Parameters parameters,AdData data){
        int position = parameters.position;
        // Runs synchronously, and the listener's answer is returned as is.
        if(onEventChangeListener != null){
            if(data != null){
                if(data.getType() > 0){
                    adType = data.getType();
                }
            }
            return onEventChangeListener.renderForceIntercept(adType,parameters,data);
        }
        return false;
    }

    public static void adRenderFail(Parameters parameters,Aggregation aggregation,AdData data,int errorCode,String errorMsg){
    }

    public static void adFillFail(int adType,Parameters parameters,AdData data,int errorCode,String errorMsg){
        if(data != null){
            adType = data.getType();
        }
        // The parameter is reassigned above, so a final copy is needed for the Runnable. Unlike
        // the forced paths, a non-null data replaces adType even when its type is 0.
        int finalAdType = adType;
        // The load-status reset and the report are queued on ThreadManager; parameters and data
        // are captured by reference and read when the task runs.
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                // The load status is reset before the reporting check, so it is reset even when
                // reporting is off.
                BaseAdProcessor.resetLoadStatus(data);
                int position = parameters.position;
                // The failure reaches the listener only when the position has an aggregation whose
                // reporting_status is not 0.
                if(fromAggregation.containsKey(position)){
                    Aggregation aggregation = fromAggregation.get(position);
                    if (aggregation.reporting_status == 0) {
                        return;
                    }
                    if(onEventChangeListener != null){
                        onEventChangeListener.adFillFail(finalAdType,parameters,data,errorCode,errorMsg);
                    }
                }
            }
        });
    }

    public static void onAdRendering(int adType, Parameters parameters,AdData data){
        if(data != null){
            adType = data.getType();
        }
        int finalAdType = adType;
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                // The key has the same concatenated form that onRenderingSuccess and onClick use,
                // so this clears exactly the keys they set.
                String key = parameters.position+data.sid;
                // A new render clears the success and click keys for this position and sid, so its
                // success and first click can be reported again.
                if(renderSuccessKeys.containsKey(key)){
                    renderSuccessKeys.remove(key);
                }
                if(clickKeys.containsKey(key)){
                    clickKeys.remove(key);
                }

                // Reset after the keys are cleared and before the reporting gate, so it happens
                // even with reporting off.
                BaseAdProcessor.resetLoadStatus(data);
                // Same gate as adFillFail: with no aggregation entry, or with reporting_status 0,
                // the rendering event is dropped.
                if(fromAggregation.containsKey(parameters.position)){
                    Aggregation aggregation = fromAggregation.get(parameters.position);
                    if (aggregation.reporting_status == 0) {
                        return;
                    }
                    if(onEventChangeListener != null){
                        onEventChangeListener.adRendering(finalAdType,parameters,data);
                    }
                }
            }
        });
    }

    public static void adRenderFail(int adType, Parameters parameters,AdData data,String msg){
        // Reads the type field, not getType(), and any non-null data replaces adType, even one
        // whose type is 0.
        if(data != null){
            adType = data.type;
        }
        int finalAdType = adType;
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                // The position is marked over whether or not reporting is on.
                PosStatus.getInstance().markPosOver(parameters);
                int position = parameters.position;
                if(fromAggregation.containsKey(position)){
                    Aggregation aggregation = fromAggregation.get(position);
                    if (aggregation.reporting_status == 0) {
                        return;
                    }
                    // posShowFail is sent once per position until pageShow, posEnd, posShowSuccess
                    // or a new fill or request clears the flag. adRenderFail below is sent on
                    // every failure.
                    if(!renderFailPositions.containsKey(position)){
                        renderFailPositions.put(position,true);
                        if(onEventChangeListener != null){
                            onEventChangeListener.posShowFail(finalAdType,parameters);
                        }
                    }

                    if(onEventChangeListener != null){
                        onEventChangeListener.adRenderFail(finalAdType,parameters,data,msg);
                    }
                }
            }
        });
    }

    /**
     * No reporting_status check is made, so this event is always passed on.
     */
    public static void adUIRenderingSuccess(Parameters parameters, Aggregation aggregation, AdData data,long show_duration){
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                if(onEventChangeListener != null){
                    // The listener gets the aggregation and the show duration instead of a
                    // resolved ad type.
                    onEventChangeListener.adUIRenderingSuccess(aggregation,parameters,data,show_duration);
                }
            }
        });
    }

    public static void onRenderingSuccess(Parameters parameters, Aggregation aggregation, AdData data){
        // Stays 0 only when data is null. A non-null data always gives its type, even 0, unlike
        // the forced paths, which override only with a positive type.
        int adType = 0;
        if(data != null){
            adType = data.getType();
        }
        int position = parameters.position;

        int finalAdType = adType;
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                // The position is marked over on every call, before the once-only check below.
                PosStatus.getInstance().markPosOver(parameters);

                Map<Integer, LbPosInfo> map = AdCache.queryPositionMap();
                if (map.containsKey(parameters.position) ) {
                    // With ad_cache 1, autoplay of the next ad starts here at render for every
                    // type except 4. Type 4 starts it in onAdClose instead.
                    if(map.get(parameters.position).ad_cache == 1){
                        // This line and those below read data.type and data.sid, so the queued
                        // task expects non-null data.
                        if (data.type != 4) {
                            if (mOnAutoPreloadListener != null) {
                                mOnAutoPreloadListener.playAd(parameters, aggregation, data);
                            }
                        }
                    }
                }

                // Once the render succeeds, any pending render status and task for this key are
                // removed.
                if(BaseAdProcessor.isRenderStauts(parameters.position,data.sid)){
                    String key = parameters.position+data.sid;
                    BaseAdProcessor.mapRenderStatus.remove(key);
                    LubanCommonLbAdConfig.removeRenderTask(key);
                }

                // Everything below runs once per position and sid until onAdRendering clears the
                // key. The cache time and show state are written before the reporting check, so
                // they update even when reporting is off.
                String key = parameters.position+data.sid;
                if(renderSuccessKeys.containsKey(key)){
                    return;
                }else{
                    renderSuccessKeys.put(key,true);
                }

                //广告渲染成功后,记录上次显示的时间,用于判定时间限制
                AdCache.setLastTime(position);
                //记录当前位置显示状态
                AdCache.setCurrentShow(position);
                // Runs together with the show-time writes, once per position and sid per render.
                PreloadHelper.resetCloseStatus(position,data);

                // The check for the position uses fromAggregation, but the reporting flag comes
                // from the aggregation passed in.
                if(fromAggregation.containsKey(position)){
                    if (aggregation.reporting_status == 0) {
                        return;
                    }
                    // posShowSuccess goes first, so the listener sees the position-level show
                    // before the per-ad success; it also clears the position's render-fail flag.
                    posShowSuccess(finalAdType,parameters);
                    if(onEventChangeListener != null){
                        onEventChangeListener.adRenderingSuccess(finalAdType,parameters,data);
                    }
                }
            }
        });
    }

    /**
     * A position that was filled or shown in this cycle ends with one posFillFail report. Both
     * flags and the render-fail flag are cleared, so the next cycle starts fresh.
     */
    public static void posEnd(int adType, Parameters parameters){
        // Runs on the calling thread with no reporting_status check, so the end report is sent
        // even when reporting is off for the position.
        try {
            renderFailPositions.remove(parameters.position);
            boolean posFillFail = false;
            if(filledPositions.containsKey(parameters.position)){
                posFillFail = true;
                filledPositions.remove(parameters.position);
            }
            if(showSuccessPositions.containsKey(parameters.position)){
                posFillFail = true;
                showSuccessPositions.remove(parameters.position);
            }
            // Example: position 3 was filled and then shown, so both flags are set, yet
            // posFillFail is sent only once. With neither flag, as when nothing filled since the
            // last request, nothing is sent.
            if(posFillFail){
                posFillFail(adType,parameters);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends directly on the calling thread with no flag or reporting check; posEnd is its only
     * caller in this class.
     */
    public static void posFillFail(int adType,Parameters parameters){
        int position = parameters.position;
        try {
            if(onEventChangeListener != null){
                onEventChangeListener.posFillFail(adType,parameters);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true only for the first fill of a position since the last reset. It also marks
     * trackedPosFill, so a later forcePosFill for the same position is skipped. Clearing the
     * render-fail and show-success flags lets the new fill report those position events again. An
     * exception returns false.
     */
    private static boolean recordPosFill(int adType, Parameters parameters,AdData data){
        try {
            int position = parameters.position;
            if(!filledPositions.containsKey(position)){
                filledPositions.put(position,true);
                if(onEventChangeListener != null){
                    onEventChangeListener.posAdFill(adType,parameters,data);
                }
                trackedPosFill.put(position,true);
                if(renderFailPositions.containsKey(position)){
                    renderFailPositions.remove(position);
                }
                if(showSuccessPositions.containsKey(position)){
                    showSuccessPositions.remove(position);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void adFill(Aggregation aggregation,Parameters parameters,AdData data){
        // 0 is passed when data is null; otherwise data's type is used as is, even when it is 0.
        int fillType = 0;
        if(data != null){
            fillType = data.getType();
        }
        int finalFillType = fillType;
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                int position = parameters.position;
                // The load status is reset before the reporting check. Here the flag comes from
                // the aggregation passed in, not from fromAggregation.
                BaseAdProcessor.resetLoadStatus(data);
                if (aggregation.reporting_status == 0) {
                    return;
                }

                // posFill is true only for the first fill since the position's cycle began. For
                // example, the first adFill after a request passes true and a second one passes
                // false.
                boolean posFill = recordPosFill(finalFillType,parameters,data);
                if(onEventChangeListener != null){
                    onEventChangeListener.adFill(finalFillType,parameters,posFill,data);
                }
            }
        });

    }

    /**
     * This runs on the calling thread, unlike most events here.
     */
    public static void adRequest(int adType, Parameters parameters,AdData data){
        int position = parameters.position;
        if(data != null){
            if(data.getType() > 0){
                adType = data.getType();
            }
        }
        // Without a registered aggregation, or with reporting_status 0, nothing is recorded and
        // the request is not counted for the position.
        if(fromAggregation.containsKey(position)){
            Aggregation aggregation = fromAggregation.get(position);
            if (aggregation.reporting_status == 0) {
                return;
            }
            // posEvent is true only for the first request since requestedPositions was last
            // cleared for the position, and false for each request after it.
            boolean posEvent = recordPosRequest(adType,parameters,data);
            if(onEventChangeListener != null){
                onEventChangeListener.adRequest(adType,parameters,posEvent,data);
            }
        }
    }

    /**
     * The first request of a position starts a new cycle. Clearing filledPositions lets the next
     * fill count as a position fill again, and marking trackedPosRequest makes forcePosRequest
     * skip this position. Returns false for repeat requests and on an exception.
     */
    private static boolean recordPosRequest(int adType, Parameters parameters,AdData data){
        try {
            int position = parameters.position;
            if(!requestedPositions.containsKey(position)){
                requestedPositions.put(position,true);
                trackedPosRequest.put(position,true);
                // The fill flag is cleared before the listener is told, so any fill after this
                // request counts as the cycle's first.
                resetAdFillPosition(parameters);
                if(onEventChangeListener != null){
                    onEventChangeListener.posAdRequest(adType,parameters,data);
                }
                if(renderFailPositions.containsKey(position)){
                    renderFailPositions.remove(position);
                }
                if(showSuccessPositions.containsKey(position)){
                    showSuccessPositions.remove(position);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void onComplete(Parameters parameters,AdData data,String msg){
        // The position is marked over before the intercept check, so it ends even when the
        // callback is intercepted.
        PosStatus.getInstance().markPosOver(parameters);
        // When intercepted, neither the aggregation listener's onComplete nor the preload
        // unregister runs.
        if(LubanCommonLbAdConfig.isInterceptCallback(parameters.position)){
            return;
        }

        // Posted to BaseAdCommonUtils.mHandler, so onComplete reaches the aggregation listener on
        // that handler's thread.
        BaseAdCommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (parameters.mOnAggregationListener != null) {
                    parameters.mOnAggregationListener.onComplete(parameters, data);
                }
                // A preload listener is released after onComplete, so it receives at most one
                // completion for this request.
                if (parameters.isPreload()) {
                    LubanCommonLbAdConfig.unRegisterOnAggregationListener(parameters);
                }
            }
        });
    }

    /**
     * Returns true for a new click that passed the reporting gate or has no aggregation. For
     * example, a first click on position 2 with no fromAggregation entry posts the callback, calls
     * adFissionLeader and returns true; the same click again returns false.
     */
    public static boolean onClick(int adType,Parameters parameters,AdData data){
        // A pid of 12 retries the fission apk access on every click, before the type lookup and
        // the duplicate check.
        if(data.pid == 12){
            FissionLeader.getInstance().retryAccessFissionApk(parameters,data);
        }

        if(data != null){
            if(data.getType() > 0){
                adType = data.getType();
            }
        }
        // The reward refresh runs before the duplicate check below, so it happens on every click,
        // not only the first.
        if(adType == 1){
            if(AdDownloadPolling.getInstance().getDownloadRate().click_reward_verify == 1){
                // 点击自动reward
                PreloadHelper.refreshReward(parameters,data,true);
            }
        }
        int position = parameters.position;
        String key = position+data.sid;
        // A repeat click on the same position and sid returns false and sends neither the callback
        // nor the report.
        if(clickKeys.containsKey(key)){
            return false;
        }else{
            clickKeys.put(key,true);
        }

        //优先回调，然后再上报.
        BaseAdCommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(parameters.mOnAggregationListener != null){
                    // The callback uses data.getType() rather than adType, so the two differ when
                    // data's type is not positive.
                    parameters.mOnAggregationListener.onAdClick(data.getType(),parameters,data);
                }
            }
        });

        // When reporting is off for the position, the method returns false and adFissionLeader is
        // not called, although the click callback was already posted.
        if(fromAggregation.containsKey(position)){
            Aggregation aggregation = fromAggregation.get(position);
            if (aggregation.reporting_status == 0) {
                return false;
            }
            int finalAdType = adType;
            // The click report is queued on ThreadManager, while adFissionLeader below runs on the
            // calling thread.
            ThreadManager.getInstance().setExecutors(new Runnable() {
                @Override
                public void run() {
                    if(onEventChangeListener != null){
                        onEventChangeListener.click(finalAdType,parameters,data);
                    }
                }
            });
        }
        // Reached with reporting on or with no aggregation for the position; the first argument is
        // 1 on this path.
        FissionLeader.getInstance().adFissionLeader(1,adType,position,data);
        return true;
    }

    public static void resetAdFillPosition(Parameters parameters){
        // Called by recordPosRequest at the start of each cycle; it is public so a caller can also
        // let the next fill count as a position fill again.
        if(filledPositions.containsKey(parameters.position)){
            filledPositions.remove(parameters.position);
        }
    }

    /**
     *
     * @param serviceType 服务类型
     * @param adxType 数据类型
     */
    public static void onAdError(int serviceType,Integer adxType,int code,Parameters parameters, AdData adData,String msg) {
        // A positive type on the ad data replaces adxType.
        if(adData != null){
            if(adData.getType() > 0){
                adxType = adData.getType();
            }
        }
        // Runs on the calling thread. adxType is a boxed Integer, so a null adxType reaches the
        // listener when adData is null or its type is not positive.
        if(adErrorListener != null){
            adErrorListener.onAdError(serviceType,adxType,code,parameters,adData,msg);
        }
    }

    /**
     * adCount and the forwarders after it pass their arguments to eventAdRequestListener on the
     * calling thread and do nothing while none is registered.
     */
    public static void adCount(Parameters parameters , int playCount){
        if(eventAdRequestListener != null){
            eventAdRequestListener.adCount(parameters, playCount);
        }
    }

    public static void cleanPollingPond(int type){
        if(eventAdRequestListener != null){
            eventAdRequestListener.cleanPollingPond(type);
        }
    }

    public static void adDefNetTimeOut(Parameters parameters){
        if(eventAdRequestListener != null){
            eventAdRequestListener.adDefNetTimeOut(parameters);
        }
    }

    public static void addPollingPond(Parameters parameters){
        if(eventAdRequestListener != null){
            eventAdRequestListener.addPollingPond(parameters);
        }
    }

    public static void adTimeInterval(Parameters parameters, int playCount){
        if(eventAdRequestListener != null){
            eventAdRequestListener.adTimeInterval(parameters, playCount);
        }
    }

    public static void adNewInstalProtect(Parameters parameters, int playCount){
        if(eventAdRequestListener != null){
            eventAdRequestListener.adNewInstalProtect(parameters, playCount);
        }
    }

    /**
     * Queued on ThreadManager. Besides the type 4 autoplay below, the close is reported whenever
     * onEventChangeListener is set, with no reporting_status check.
     */
    public static void onAdClose(Aggregation aggregation,Parameters parameters,AdData data) {
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                Map<Integer, LbPosInfo> map = AdCache.queryPositionMap();
                if (map.containsKey(parameters.position) ) {
                    // This is the close-time counterpart of onRenderingSuccess: only type 4 with
                    // ad_cache 1 triggers playAd here.
                    if(map.get(parameters.position).ad_cache == 1){
                        if (data.type == 4) {
                            if (mOnAutoPreloadListener != null) {
                                mOnAutoPreloadListener.playAd(parameters, aggregation, data);
                            }
                        }
                    }
                }

                if(onEventChangeListener != null){
                    int adType = 0;
                    // A failed read of data.type is caught and leaves adType at 0, so adClose is
                    // still delivered.
                    try {
                        adType = data.type;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    onEventChangeListener.adClose(adType,parameters,data);
                }
            }
        });
    }

    public static void onDownloadFinished(int type, Parameters parameters, AdData data, long id, String path, String identity) {
        // Download events go to luBanDownloadListener on the calling thread, with no
        // reporting_status check.
        if(luBanDownloadListener != null){
            luBanDownloadListener.onDownloadFinished(type,parameters,data,id,path,identity);
        }
    }

    public static void onInstalled(int type, Parameters parameters, AdData data) {
        if(luBanDownloadListener != null){
            luBanDownloadListener.onInstalled(type,parameters,data);
        }
    }

    /**
     * The tag is "fill" from forcePosFill and "request" from forcePosRequest.
     */
    public static void onForceTrackingListener(Parameters parameters, Aggregation aggregation, AdData data, String tag) {
        if(mOnForceTrackingListener != null){
            mOnForceTrackingListener.onForceTrackingListener(parameters,aggregation,data,tag);
        }
    }

    /**
     * Only one listener is held, and registering replaces the previous one. Callers check for
     * null, so passing null stops the calls.
     */
    public static void registerLuBanDownloadListener(OnLuBanDownloadListener luBanDownloadListener){
        BaseAdEventHelper.luBanDownloadListener = luBanDownloadListener;
    }

    /**
     * Replaces the single listener that adNoe, pageShow and the polling and count forwarders call.
     */
    public static void registerEventAdRequestListener(OnEventAdRequestListener eventAdRequestListener){
        BaseAdEventHelper.eventAdRequestListener = eventAdRequestListener;
    }

    /**
     * Replaces the single listener that onAdError calls; null stops error delivery.
     */
    public static void registerErrorObsver(OnAdErrorListener adErrorListener){
        BaseAdEventHelper.adErrorListener = adErrorListener;
    }

    /**
     * Runs on the calling thread and checks no reporting flag, while onRenderingSuccess calls it
     * only after its gate. The render-fail flag is cleared on every call, even when the show was
     * already reported.
     */
    public static void posShowSuccess(int adType,Parameters parameters){
        try {
            int position = parameters.position;
            if(renderFailPositions.containsKey(position)){
                renderFailPositions.remove(position);
            }
            // posAdShowSuccess fires once per position until pageShow, posEnd, or a new fill or
            // request clears the flag.
            if(!showSuccessPositions.containsKey(position)){
                showSuccessPositions.put(position,true);
                if(onEventChangeListener != null){
                    onEventChangeListener.posAdShowSuccess(adType,parameters);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same as the three-argument form with an empty message.
     */
    public static void onComplete(Parameters parameters,AdData data){
        onComplete(parameters,data,"");
    }

    public static void registerOnForceTrackingListener(OnForceTrackingListener mOnForceTrackingListener) {
        // Replaces the single listener that onForceTrackingListener calls.
        BaseAdEventHelper.mOnForceTrackingListener = mOnForceTrackingListener;
    }







}
