/*
 * Loads one layer of ads for a position and decides, as each response arrives, whether to end the
 * flow, defer to bidding, render, or keep waiting. load drops entries whose sid already has a
 * cache for the position, records the remaining bids sorted high to low, and requests each ad with
 * adResponseListener as the callback. doOnAdResponse counts every response, caches filled ads, and
 * then follows the preload, load-fast or render-mode path. When the count reaches the number
 * requested, it cancels the layer's timer, calls onEndListener and marks the layer's sort key as
 * finished. Static maps in AdProcessor and BaseAdProcessor, keyed by position, are shared with
 * other code and gate most of these paths.
 */
package com.elneren.get.manager;

import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 每一层的请求队列
 */
public class AdInfoRequest {
    //当前层的广告数据
    private List<AdData> adDataList;
    private Parameters parameters;
    private Aggregation aggregation;
    //广告回调次数
    private int responseIndex;
    //广告的加载结束事件
    private OnEndListener onEndListener;
    private int layerSort;
    /**
     * Set by load to the number of ads actually requested, after cached sids are removed.
     * doOnAdResponse compares responseIndex with it to find the layer's last response, so it stays
     * 0 until load runs.
     */
    private int adSize;//当前层需要加载的广告个数
    //当前层有效的bid价格，由大到小排序
    private List<Float> bidPrices = new ArrayList<>();

    /**
     * Only stores state; no request is made until load is called.
     */
    public AdInfoRequest(Parameters parameters, Aggregation aggregation,
                         List<AdData> adDataList, int layerSort, OnEndListener onEndListener) {
        this.parameters = parameters;
        this.aggregation = aggregation;
        this.adDataList = adDataList;
        responseIndex = 0;
        this.onEndListener = onEndListener;
        this.layerSort = layerSort;
    }

    public void load() {
        String logStr = "位置：" + parameters.position + "，当前层，sort:" + layerSort + "--load-";

        //如果得到了缓存，请求的时候，有缓存的广告就不在请求
        List<CacheAdInfoChild> adInfoCaches = PreloadHelper.isCache(parameters.position, -1);
        // Holds the ads to request: the whole layer when there is no cache, otherwise only entries
        // with no cached sid.
        List<AdData> newAdDatas = new ArrayList<>();
        // A null cache list means nothing is filtered out, and the original adDataList is used as
        // is.
        if (adInfoCaches != null) {
            if (LubanCommonLbAdConfig.isDebug) {
                StringBuilder sbAdDatas = new StringBuilder();
                for (int i = 0; i < adDataList.size(); i++) {
                    sbAdDatas.append(adDataList.get(i).sid + ",");
                }

                String logRecords = "位置：" + parameters.position + "，拿到的数据是" + adDataList.size() + "，当前层:sort:" + layerSort + ",\n" + sbAdDatas.toString();
            }

            StringBuilder rsbAdDatas = new StringBuilder();
            for (int i = 0; i < adDataList.size(); i++) {//遍历当前层的所有广告
                AdData adData = adDataList.get(i);
                //查看当前层所有缓存，sid是否匹配
                boolean isHaveCache = false;//缓存是否在当前层级存在
                for (int j = 0; j < adInfoCaches.size(); j++) {
                    CacheAdInfoChild adInfoCacheChild = adInfoCaches.get(j);
                    // Matches on sid only. For example, layer sids a,b,c with a cache holding b
                    // leave a,c to request, so adSize becomes 2.
                    isHaveCache = adInfoCacheChild.getAdData().sid.equals(adData.sid);
                    if (isHaveCache) {
                        String logRecord = "位置：" + parameters.position + "，这一层有缓存,拿到的数据是sid:" + adData.sid + "，当前层:sort:" + layerSort + ",有缓存";
                        break;
                    }
                }
                if (!isHaveCache) {
                    rsbAdDatas.append(adData.sid + ",");
                    newAdDatas.add(adData);
                }
            }

            adSize = newAdDatas.size();

            String logRecord = "位置：" + parameters.position + "，当前层sort:" + layerSort + ",有缓存,除去缓存到的数据，实际需要加载的数据是" + adSize + "个,分别是：" + rsbAdDatas.toString();

        } else {
            newAdDatas = adDataList;
        }

        // Recomputed here so both branches set adSize. In the no-cache branch it is the full layer
        // size.
        adSize = newAdDatas.size();
        //当前层需要加载的个数
        String rLogStr = "位置：" + parameters.position + "，当前层，sort:" + layerSort + "层需要加载的数据是" + adSize + "个";

        // An empty layer never gets a response, so onEnd must be called here or the next layer
        // would never start.
        if (adSize == 0) {//如果需要加载的个数为0，直接回调
            String emptyLog = "位置：" + parameters.position + "，这一层需要加载的数据是" + adSize + "个，执行下一层";
            if (onEndListener != null) {
                onEndListener.onEnd();
            }
            return;
        }

        //把当前层的bid存入集合
        for (int i = 0; i < adSize; i++) {
            // One bid is added per requested ad, so duplicate bids appear once for each ad that
            // carries them.
            AdData adData = newAdDatas.get(i);
            bidPrices.add(adData.bid);
        }

        //对bid由大到小排序
        if (bidPrices.size() > 0) {
            // Sorts high to low so index 0 is always the best bid still possible: bids 3.0, 5.0,
            // 1.0 become [5.0, 3.0, 1.0].
            Collections.sort(bidPrices, new Comparator<Float>() {
                @Override
                public int compare(Float lhs, Float rhs) {
                    return Float.compare(rhs, lhs);
                }
            });
        }


        for (int i = 0; i < adSize; i++) {
            AdData adData = newAdDatas.get(i);
            String logRecordFirm = "位置：" + parameters.position + "，当前层，sort:" + layerSort + "层需要加载的数据是--sid-" + adData.sid;

            // Every request shares the same listener, and responses may come back in any order;
            // the synchronized handler serialises them.
            LubanCommonLbSdk.load(parameters, aggregation, adData, adResponseListener);
        }
    }

    /**
     * Initialised as a field, so it already exists before load passes it to any request.
     */
    private OnAdResponseListener adResponseListener = new OnAdResponseListener() {
        @Override
        public void onAdResponse(Parameters params, Aggregation aggregation, AdData data, Object preloadObject) {
            doOnAdResponse(params, aggregation, data, preloadObject);
        }
    };

    /**
     * Synchronized so that the responseIndex and bidPrices updates from responses of this layer
     * are applied one at a time. Every response is counted, filled or not, and ends its sid's load.
     */
    private synchronized void doOnAdResponse(Parameters params, Aggregation aggregation, AdData data, Object preloadObject) {
        responseIndex++;
        BaseAdProcessor.resetLoadStatus(data);
        // A missing or non-positive ad type falls back to the aggregation's type, so later checks
        // on getType see a real value.
        if (data.getType() <= 0) {
            data.setType(aggregation.type);
        }


        // When load parameters are stored for this position, those are used from here on, with the
        // incoming aggregation listener moved onto them so callbacks still reach the current
        // caller.
        if (BaseAdProcessor.mapLoadParameters.containsKey(params.position)) {
            //置换为该位置记录的加载参数，并沿用当前的回调监听

            String firstLog = "doOnAdResponse，parameters置换之前isPreload" + params.isPreload() + ",sid:" + data.sid + "," + params;
            Parameters logicParameters = BaseAdProcessor.mapLoadParameters.get(params.position);
            String secondLog = "doOnAdResponse，parameters置换之后isPreload" + params.isPreload() + ",sid:" + data.sid + "," + logicParameters;
            logicParameters.setOnAggregationListener(params.mOnAggregationListener);

            String thirdLog = "doOnAdResponse，parameters置换之后isPreload" + logicParameters.isPreload() + ",sid:" + data.sid + "," + logicParameters;
            params = logicParameters;

        }

        String startLog = "位置：" + params.position + "，doOnAdResponse,sid:" + data.sid + ",preloadObject:" + preloadObject;
        // A non-null preloadObject means the ad filled. It is cached and a fill event is reported
        // before any path decision.
        if (preloadObject != null) {
            //预加载
            String logRecords = "位置：" + params.position + "，doOnAdResponse,sid:" + data.sid + ",取到数据了preloadObject:" + preloadObject;
            PreloadHelper.doNewPreload(params, aggregation, data, preloadObject);//缓存到本地
            //上报填充
            BaseAdEventHelper.adFill(aggregation, params, data);

            // Preload requests always return inside this block, so they never reach the render or
            // layer-end logic below.
            if (params.isPreload()) {
                //预加载，取消当前层的计时器
                AdProcessor.cancelTask(data.sort, params.position);

                // While bidding is still running, the fill is only marked, and the final callback
                // is left to bidding.
                if (BiddingAdProcessor.isBiddingRunning(params)) {
                    BaseAdProcessor.clearWaterFallsFlag(params);
                    BiddingAdProcessor.markWaterFlowFilled(params, data);
                    String logRecord = "瀑布流缓存到了，bidding 还在请求，等bidding执行完再给回调sid:" + data.sid;

                } else {
                    AdProcessor.cancelTotalTask(params);//预加载 取消计时器
                    // mapEnd marks a position whose flow has already ended. Checking it first
                    // means doEnd runs at most once from here.
                    boolean isEnd = AdProcessor.mapEnd.containsKey(params.position);
                    String logRecord = "位置：" + params.position + "，###预加载成功--1--" + isEnd + "，当前层，sort:" + layerSort;

                    //当前循环是预加载，直接回调并且不在继续执行
                    if (!isEnd) {
                        String doEndLogRecord = "######doEnd##########1########" + params.position;

                        BaseAdProcessor.clearWaterFallsFlag(params);
                        AdProcessor.doEnd(params, aggregation, data, "瀑布流预加载，填充成功");
                    }
                }
                return;
            }
        } else {//返回值有问题，不参加bid排序
            // An unfilled ad drops its bid from the list, so bidPrices.get(0) later reflects only
            // ads that can still fill. With [5.0, 3.0, 1.0] and 5.0 failing, the top becomes 3.0.
            try {
                if (bidPrices.size() > 0) {
                    if (bidPrices.contains(data.bid)) {
                        bidPrices.remove(data.bid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The position plus sid is the key under which render status and render tasks are tracked.
        String key = params.position + data.sid;
        //渲染失败的情况
        if (preloadObject == null && BaseAdProcessor.isRenderStauts(params.position, data.sid)) {
            String logStr2 = "出现了渲染失败的情况，sid:" + data.sid;
            if (BaseAdProcessor.mapRenderParameters.containsKey(params.position)) {
                params = BaseAdProcessor.mapRenderParameters.get(params.position);
            }

            if (!AdProcessor.mapEnd.containsKey(params.position)) {
                String doEndLogRecord = "######doEnd##########2########" + params.position;
                AdProcessor.doEnd(params, aggregation, data, "瀑布流有缓存，渲染失败");
            }
            BaseAdProcessor.mapRenderStatus.remove(key);
            LubanCommonLbAdConfig.removeRenderTask(key);
            return;
        }

        //超时或当前层已经走完，拦截后续回调
        if (AdProcessor.mapSortTask.containsKey(params.position + "_" + data.sort)) {
            boolean timeOut = AdProcessor.mapSortTask.get(params.position + "_" + data.sort);
            String sortLog = "位置：" + params.position + "，序号：" + data.sort + ",是否超时timeout" + timeOut + "，sid" + data.sid + ",bid:" + data.bid;
            if (timeOut) {
                String intercept = "位置：" + params.position + "，序号：" + data.sort + "被拦截了，因为出现超时或者当前层已经走完了";
                return;
            }
        }
        //已经回调过了，后续就不要走回调了
        if (AdProcessor.mapEnd.containsKey(params.position)) {
            String logStr3 = "位置：" + params.position + "，序号：" + data.sort + "给返回了，不再往下走" + params.isPreload();
            return;
        }

        //轮询
        String pLog = "位置：" + params.position + "，onAdResponse,isPreload:" + params.isPreload() +
                ",containsKey:" + AdProcessor.mapEnd.containsKey(params.position);

        // Everything below applies only to non-preload requests, because the preload path returned
        // above.
        if (!params.isPreload()) {
            //有返回的广告就去跟bidding比较
            if (params.isLoadFast()) {
                // Hands a filled ad to bidding and returns before the layer-end check, so that
                // response never triggers onEnd. An unfilled one goes on like any other.
                if (preloadObject != null && BiddingAdProcessor.isBiddingRunning(params)) {
                    BiddingAdProcessor.markWaterFlowFilled(params, data);
                    return;
                }
            }
            // With fast_render set to 1, the first filled ad is rendered at once and its timers
            // are cancelled. An unfilled one falls through to the layer-end check.
            if (aggregation.fast_render == 1) {
                //及时渲染
                String mlogStr = "位置：" + params.position + "，及时渲染，sid:" + data.sid + ",bid:" + data.bid + "--preloadObject--" + preloadObject;

                if (preloadObject != null) {
                    AdProcessor.cancelTask(data.sort, params.position);
                    AdProcessor.cancelTotalTask(params);

                    String mlogRecord = "位置：" + params.position + "，及时渲染，sid:" + data.sid + ",bid:" + data.bid + "去渲染";

                    new AdRender(params, aggregation, data).render(preloadObject);
                    return;
                }

            } else {
                //渲染等待
                String renderLog = "位置：" + params.position + "，渲染等待，请求返回了" + data.sid + ",index:" + responseIndex + ",adSize:" + adSize;

                // In render-wait mode, the best cached ad for the position decides the outcome. If
                // there is none, the response falls through to the layer-end check.
                CacheAdInfoChild cacheAdInfo = PreloadHelper.findNewPreload(params.position);
                String wCacheLog = null;
                if (cacheAdInfo != null) {
                    AdData cachedAdData = cacheAdInfo.getAdData();
                    wCacheLog = "位置：" + params.position + "，渲染等待，有缓存，sid:" + cachedAdData.sid + ",bid:" + cachedAdData.bid;

                    //有缓存
                    AdProcessor.cancelTask(data.sort, params.position);
                    AdProcessor.cancelTotalTask(params);//轮询单独取消一下定时器

                    // Responses are counted in arrival order. With adSize 3, the third response
                    // renders the best cache whatever its bid.
                    if (responseIndex == adSize) {//当前层最后一个回调，使用最高价缓存
                        String logMessage = "位置：" + params.position + "，渲染等待结束，使用的最高价缓存sid:" + cachedAdData.sid + ",bid:"
                                + cachedAdData.bid;
                        new AdRender(params, aggregation, cachedAdData).render(cacheAdInfo);
                    } else {
                        try {
                            int ggSize = bidPrices.size();
                            // If every bid has been removed, get(0) throws, the catch logs it, and
                            // nothing is rendered on this response.
                            float topBid = bidPrices.get(0);
                            String wLog = "位置：" + params.position + "，渲染等待，该层有效价格数据是:" + ggSize +
                                    ",个，最高价是" + topBid + ",缓存中的高价是：" + cachedAdData.bid;
                            // For example, a cached bid of 4.0 against a remaining top bid of 3.0
                            // renders now, without waiting for the rest of the layer.
                            if (cachedAdData.bid >= topBid) {//缓存价格不低于当前层最高价，直接渲染
                                wCacheLog = "位置：" + params.position + "，渲染等待结束，取到了高价缓存sid:" + cachedAdData.sid + ",bid:" + cachedAdData.bid
                                        + ",可以直接渲染";
                                new AdRender(params, aggregation, cachedAdData).render(cacheAdInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Once a cache exists, this response returns in either case and never calls
                    // onEnd, even if nothing was rendered.
                    return;
                }
            }
        }

        String logStr3 = "位置：" + params.position + "，onAdResponse，adSize" + adSize + ",index:" + responseIndex;

        //当前层加载完成，取消当前层的计时器
        if (responseIndex == adSize && onEndListener != null) {
            String logStr = "位置：" + params.position + "当前序号为" + data.sort + "的层级遍历完了，取消当前的计时任务";
            AdProcessor.cancelTask(data.sort, params.position);
            onEndListener.onEnd();
            AdProcessor.mapSortTask.put(params.position + "_" + data.sort, true);
        }
    }


    /**
     * Callback for the layer's owner, fired once the layer has no pending work: either right away
     * when nothing needs loading, or when the last response arrives.
     */
    public interface OnEndListener {
        void onEnd();
    }
}
