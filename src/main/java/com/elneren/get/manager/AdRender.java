/*
 * Renders one chosen ad from either a cache entry or a raw preload object. Both render methods
 * first check a forced intercept, then skip when mapEndRender shows the position is already
 * rendering, and clear the preload before doRender. doRender ends the flow when there is no cache.
 * Otherwise it cancels timers, marks the position as rendering, sends tracking events, and posts
 * the listener notification and LubanCommonLbSdk.render to BaseAdCommonUtils.mHandler.
 */
package com.elneren.get.manager;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.CommonLog;

public class AdRender {
    public static final String TAG = "lb_ad_processor_render";
    private Parameters parameters;
    private Aggregation aggregation;
    private AdData adData;
    private Object cache;//缓存的广告对象

    /**
     * Gives the ad a type from the aggregation when it has none.
     */
    public AdRender(Parameters parameters, Aggregation aggregation, AdData adData) {
        this.parameters = parameters;
        this.aggregation = aggregation;
        this.adData = adData;
        if (adData.getType() <= 0) {
            this.adData.setType(this.aggregation.type);
        }

        // Writes the ad's style_type into the aggregation object held by the caller, so other code
        // that holds the same aggregation sees the change.
        if (adData != null && adData.style_type > 0) {
            aggregation.style_type = adData.style_type;
        }
    }

    /**
     * The forced intercept does not apply to ads with type 2 and render_type 2. Every other ad
     * completes at once without rendering.
     */
    public void render(CacheAdInfoChild cacheInfo) {
        boolean isAutoCloseSwitch = LubanCommonLbAdConfig.isRenderForceIntercept(parameters.position);
        boolean isNativeFeed =
                adData != null && adData.getType() == 2 && adData.render_type == 2;
        if (!isNativeFeed && isAutoCloseSwitch) {
            BaseAdEventHelper.onComplete(parameters, adData);
            return;
        }
        //缓存对象
        cache = cacheInfo.getCache();
        // The cache is stored before this check, but rendering stops here when the position is
        // already rendering, and the preload is left as it is.
        if (AdProcessor.mapEndRender.containsKey(parameters.position)) {//正在渲染的过程中，忽略掉其他的回调
            return;
        }
        PreloadHelper.clearNewPreload(parameters, cacheInfo);
        doRender();
    }

    /**
     * 渲染广告对象
     */
    private void doRender() {

        String log = "-render-1--isThread--" + CommonLog.isMainThread();

        // A null cache cannot be rendered, so the flow ends unless mapEnd shows it already has.
        if (cache == null) {
            if (!AdProcessor.mapEnd.containsKey(parameters.position)) {
                String preloadLogRecord = "######doEnd#########9######" + parameters.position;
                AdProcessor.doEnd(parameters, aggregation, adData, "渲染缓存是null");//容错
            }
            return;
        }
        try {
            if (BaseAdProcessor.mapLoadParametersRender.containsKey(parameters.position)) {
                BaseAdProcessor.mapLoadParametersRender.remove(parameters.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdProcessor.cancelTask(adData.sort, parameters.position);//渲染之前取消计时器
        AdProcessor.cancelTotalTask(parameters);//正在渲染，取消单独维护的计时器
        // Set before the posted work runs, so any other render call for this position returns
        // early from then on.
        AdProcessor.mapEndRender.put(parameters.position, true);//标记正在渲染，忽略其他回调

        BaseAdEventHelper.onAdRendering(adData.getType(), parameters, adData);

        String rParamLog = "doRender,Parameters:" + parameters;
        PreloadHelper.resetError(adData, parameters);//渲染之前重置错误

        BaseAdProcessor.renderParameters(parameters);

        // Request and fill events are forced only when they have not already been tracked for the
        // position, and both tracking flags are reset afterwards.
        if (!BaseAdEventHelper.isTrackingPosRequest(parameters.position)) {
            BaseAdEventHelper.forcePosRequest(parameters, aggregation, adData);
        }

        if (!BaseAdEventHelper.isTrackingPosFill(parameters.position)) {
            BaseAdEventHelper.forcePosFill(parameters, aggregation, adData);
        }

        BaseAdEventHelper.resetTrackingPosRequest(parameters);
        BaseAdEventHelper.resetTrackingPosFill(parameters);

        // The listener callback and the SDK render run later on the handler's thread, not on the
        // thread that called render.
        BaseAdCommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (parameters.mOnAggregationListener != null) {
                    parameters.mOnAggregationListener.onRendering(adData.getType(), parameters, adData);
                }

                String log = "-render-2--isThread--" + CommonLog.isMainThread();

                LubanCommonLbSdk.render(parameters, aggregation, adData, cache);

            }
        });
    }

    /**
     * 渲染广告对象
     */
    public void render(Object cache) {
        // This overload intercepts regardless of ad type, passes null to onComplete, and clears
        // the preload by aggregation and ad instead of by cache entry.
        if (LubanCommonLbAdConfig.isRenderForceIntercept(parameters.position)) {
            BaseAdEventHelper.onComplete(parameters, null);
            return;
        }
        this.cache = cache;
        if (AdProcessor.mapEndRender.containsKey(parameters.position)) {//正在渲染的过程中，忽略掉其他的回调
            return;
        }
        PreloadHelper.clearNewPreload(parameters, aggregation, adData);
        doRender();
    }
}
