/*
 * Starts ad-position plays on the ThreadManager executor. play runs playInternal, which skips
 * positions already running, resets state for preloads, registers the aggregation listener and
 * caches the parameters. It then picks one config source: the active pool, info already cached in
 * AdSidCache, or a network fetch through AdRequest. playDef runs a similar preamble but loads the
 * client default config and never contacts the network. Answers from AdRequest arrive later and
 * update the same caches that these checks read.
 */
package com.elneren.get.network;

import com.elneren.get.cache.AdCache;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.knife.ErvsMagicKnife;
import com.elneren.get.common.manager.PosStatus;
import com.elneren.get.engine.AggregationEngine;
import com.elneren.get.helper.AdConfigHelper;
import com.elneren.get.helper.AdSidCache;
import com.elneren.get.helper.LoadActivePool;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.ThreadManager;
import com.daldania.basecommon.utils.TimeUtils;

public class AggregationRequest implements AggregationEngine.OnPlayListener {

    @Override
    public void play(final Parameters parameters) {
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                playInternal(parameters);
            }
        });
    }

    @Override
    public void playDef(final Parameters parameters) {
        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                //单个坑位任务去重
                if (PosStatus.getInstance().markPosRunning(parameters)) return;
                // Non-preload plays report a page show, while preload plays reset the request and
                // fill status instead.
                if (!parameters.isPreload()){
                    //非预加载 开始
                    BaseAdEventHelper.pageShow(parameters);
                } else {
                    //预加载 重置坑位请求与填充状态
                    BaseAdEventHelper.resetAdRequestPosition(parameters);
                    BaseAdEventHelper.resetAdFillPosition(parameters);
                }

                if(parameters!=null&&parameters.mOnAggregationListener!=null){
                    LubanCommonLbAdConfig.registerOnAggregationListener(parameters,parameters.mOnAggregationListener);
                }

                if(parameters!=null){
                    LubanCommonLbAdConfig.cacheParameters(parameters);
                }
                // The default config is loaded directly, so this path never fetches position info.
                AdConfigHelper.loadDefAdInfo(parameters);
            }
        });
    }

    private void playInternal(final Parameters parameters) {
        //单个坑位任务去重
        if (PosStatus.getInstance().markPosRunning(parameters)) return;

        if(parameters.isPreload()){
            //预加载 重置坑位请求与填充状态
            BaseAdEventHelper.resetAdRequestPosition(parameters);
            BaseAdEventHelper.resetAdFillPosition(parameters);
        }

        ErvsMagicKnife.start();
        if(parameters!=null&&parameters.mOnAggregationListener!=null){
            LubanCommonLbAdConfig.registerOnAggregationListener(parameters,parameters.mOnAggregationListener);
        }

        if(parameters!=null){
            LubanCommonLbAdConfig.cacheParameters(parameters);
        }
        // The active-pool check comes first, and the cached info is passed to preload even when it
        // is null.
        boolean isActivePool = LoadActivePool.getInstance().isLoadActivePool(parameters.position);
        NetAdInfo netAdInfo = AdSidCache.getInstance().getNetAdInfo(parameters.position);
        if(isActivePool){
            LoadActivePool.getInstance().preload(netAdInfo,parameters);
        }else {
            if (netAdInfo != null) {
                // With cached info on a closed position, the request ends at once; the code-100
                // refetch can remove the close mark so that a later play may load again.
                if (AdCache.isClosePosition(parameters.position)) {
                    BaseAdEventHelper.onComplete(parameters,null);
                    if(!parameters.isPreload()) {
                        BaseAdEventHelper.adNoe(parameters);
                    }
                    AdRequest.getInstance().getNetAdInfo(parameters);
                    return;
                }
                // The cached config is loaded first, so the refetch below only refreshes the cache
                // for later plays.
                AdConfigHelper.loadNetAdInfo(netAdInfo, parameters, true);

                boolean isConfigError = LubanCommonLbAdConfig.mapConfigError.containsKey(parameters.position);

                final String key = "net_data" + netAdInfo.ad_id;
                // The timestamp key is per ad_id, and a false answer from isSidTimeCan for the
                // window 20*60 is handled below like a config error.
                boolean isTimeCan = TimeUtils.isSidTimeCan(PreloadHelper.mapCacheTime, key,20*60);
                final String message = parameters.position + "check get net info，key_net_data:"
                        + key + ",isTimeCan:" + isTimeCan + "，isConfigError：" + isConfigError;
                if (!isTimeCan) {
                    isConfigError = true;
                }
                // A refetch is sent for non-preload plays, or when an error is flagged or the time
                // check fails; for example, a preload with a fresh timestamp and no flagged error
                // sends nothing.
                if (!parameters.isPreload() || isConfigError) {
                    if(isConfigError){
                        LubanCommonLbAdConfig.mapConfigError.remove(parameters.position);
                    }
                    // The time is stored before sending, so the next check for this ad_id measures
                    // from this fetch.
                    PreloadHelper.mapCacheTime.put(key, System.currentTimeMillis());
                    final String m = parameters.position + "check get net info，isPreload:" + parameters.isPreload();
                    AdRequest.getInstance().getNetAdInfo(parameters);
                }
            } else {
                    // With no cached info, the plain config fetch is always sent. The CDN fetch
                    // follows unless the position was closed before this play: the answer to the
                    // plain fetch may close it while this thread still runs.
                    boolean isClose = AdCache.isClosePosition(parameters.position);
                    AdRequest.getInstance().getNetAdInfo(parameters);
                //坑位已关闭
                if (isClose) {
                    BaseAdEventHelper.onComplete(parameters,null);
                    if(!parameters.isPreload()) {
                        BaseAdEventHelper.adNoe(parameters);
                    }
                    return;
                }
                // The CDN fetch uses code 102, whose answer either loads the net config or falls
                // back to the default config and ends the request.
                AdRequest.getInstance().getCdnNetAdInfo(parameters);
            }
        }
    }
}
