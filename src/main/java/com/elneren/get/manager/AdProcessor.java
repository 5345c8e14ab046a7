/*
 * Runs one ad load per position as a waterfall. loadAd first checks the preload cache, then splits
 * the aggregation's ad data into layers keyed by sort number and loads them one at a time through
 * AdInfoRequest, while BiddingAdProcessor runs alongside. Per-position state lives in shared maps:
 * sortListMap and sortIndexMap say which layer is next, mapSortTask and sortTasks guard each
 * layer's timeout, and totalTasks holds one overall timer. A layer moves on when its request
 * reports onEnd or its timer fires, whichever comes first; doNextLayer then bumps the index and
 * loadSortLayer starts the next layer or ends the load. The end paths shown go through doEnd,
 * which mapEnd limits to one callback per position until loadAd clears it.
 */
package com.elneren.get.manager;

import com.elneren.get.cache.AdCache;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanRewardVideoPlayObserver;
import com.elneren.get.common.manager.PosStatus;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.LbPosInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.CommonLog;
import com.daldania.basecommon.utils.ThreadManager;
import com.daldania.basecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * 广告加载处理类
 */
public class AdProcessor extends BaseAdProcessor {
    public static final String TAG = "lb_ad_processor";
    /**
     * Keyed by position: the layer sort numbers in ascending order, copied from the TreeMap's keys
     * by loadAd or tryCache. loadSortLayer ends the load with "no data" when a position has no
     * entry here.
     */
    private ConcurrentHashMap<Integer, List<Integer>> sortListMap = new ConcurrentHashMap<>();
    /**
     * Keyed by position: the index into that position's sortListMap entry for the layer now
     * loading. loadAd resets it to 0, except for a render.
     */
    private ConcurrentHashMap<Integer, Integer> sortIndexMap = new ConcurrentHashMap<>();
    /**
     * Keyed by position: doEnd sets it once it passes its guard, so later end paths for that
     * position return early. loadAd removes the entry so that a new load can report again.
     */
    public static ConcurrentHashMap<Integer, Boolean> mapEnd = new ConcurrentHashMap<>();
    /**
     * In the shown code this is only removed, by loadAd, together with mapEnd at the start of each
     * load.
     */
    public static ConcurrentHashMap<Integer, Boolean> mapEndRender = new ConcurrentHashMap<>();
    /**
     * Keyed by position + "_" + sort number. True once that layer's timer has fired, so a late
     * onEnd of the same layer does not advance a second time.
     */
    public static ConcurrentHashMap<String, Boolean> mapSortTask = new ConcurrentHashMap<>();//层级是否已超时
    /**
     * 整体超时任务，按位置存放
     */
    private static ConcurrentHashMap<Integer, FutureTask> totalTasks = new ConcurrentHashMap<>();
    /**
     * 单层的任务列表
     */
    private static ConcurrentHashMap<Integer, FutureTask> sortTasks = new ConcurrentHashMap<>();
    /**
     * 现拉渲染时记下的缓存广告
     */
    public static ConcurrentHashMap<Integer, AdData> mapRenderFastAdData = new ConcurrentHashMap<>();
    /**
     * Set by doNextLayer and reset by loadAd (not by a render). While it is true, tryCache returns
     * true instead of starting a layer itself.
     */
    private boolean nextLayerStarted = false;

    /**
     * 添加广告单层超时的的定时任务
     */
    public static void addTask(int position, int sort, FutureTask task) {
        // sortTasks holds one task per position, so cancelling first drops whatever layer timer is
        // still pending for this position, whichever sort it was started for. The sort argument
        // only reaches the flag text.
        try {
            cancelTask(sort, position);
            sortTasks.put(position, task);
            String flag = "位置：" + position + "，添加单层序号:" + sort + "计时任务";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加广告总超时的任务，先取消之前的，再添加最新的
     */
    public static void addTotalTask(Parameters lbParameters, FutureTask task) {
        try {
            int position = lbParameters.position;
            // If an older timer was still held, cancelling it here also marks the position over in
            // PosStatus before the new timer replaces it.
            cancelTotalTask(lbParameters);
            totalTasks.put(position, task);
            String flag = "位置：" + position + "，添加整体计时任务";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 渲染该缓存
     */
    private static void renderChild(Parameters lbParameters, Aggregation aggregation, CacheAdInfoChild cacheInfo) {
        // A fresh AdRender is built for every render, carrying the parameters and aggregation
        // together with the cached AdData.
        AdData adData = cacheInfo.getAdData();
        new AdRender(lbParameters, aggregation, adData).render(cacheInfo);
    }

    /**
     * 取消某一层的定时任务
     */
    public static void cancelTask(int sort, int position) {

        try {
            // Only the position selects the task. cancel(true) may interrupt a timer that is
            // already running, and on a FutureTask that has already completed it just returns
            // false.
            if (sortTasks.containsKey(position)) {
                FutureTask task = sortTasks.get(position);
                task.cancel(true);
                sortTasks.remove(position);
                String flag = "位置" + position + ",取消单层序号是" + sort + "的计时任务";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消整体的定时任务
     */
    public static void cancelTotalTask(Parameters lbParameters) {
        try {
            int position = lbParameters.position;
            // PosStatus is told the position is over only when a timer was actually held. With no
            // pending total timer, this method does nothing.
            if (totalTasks.containsKey(position)) {
                FutureTask task = totalTasks.get(position);
                task.cancel(true);
                totalTasks.remove(position);
                String flag = "位置" + position + ",取消整体计时任务";
                PosStatus.getInstance().markPosOver(lbParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 结束本次加载，在主线程给回调，每个位置只回调一次
     */
    public static void doEnd(Parameters lbParameters, Aggregation aggregation, AdData adData, String reason) {
        // A render that found a load in flight stored its own parameters. The end is reported with
        // those parameters but keeps the listener of the load finishing now, and the entry is
        // removed so it applies once.
        if (mapLoadParametersRender.containsKey(lbParameters.position)) {
            //直接渲染时记下的参数，换成它来回调
            Parameters renderParameters = mapLoadParametersRender.get(lbParameters.position);
            mapLoadParametersRender.remove(lbParameters.position);
            String flag = lbParameters + "######doEnd########containsKey########" + lbParameters.position;
            renderParameters.setOnAggregationListener(lbParameters.mOnAggregationListener);
            lbParameters = renderParameters;
        }
        // One callback per position: a second end for the same position, from a timer or a layer,
        // stops here until loadAd removes the mark.
        if (mapEnd.containsKey(lbParameters.position)) {
            return;
        }
        // clearWaterFallsFlag and releaseBidding therefore run only for the first end of each
        // load.
        clearWaterFallsFlag(lbParameters);
        BiddingAdProcessor.releaseBidding(lbParameters);
        // The mark is set before the work is posted, so calls that arrive while that work waits in
        // the handler queue return at the guard above.
        mapEnd.put(lbParameters.position, true);
        String flag = "######doEnd##########1#########" + lbParameters.position;
        flag = "--doEnd-1-isThread--" + CommonLog.isMainThread();
        final Parameters parameters = lbParameters;
        // The listener runs on BaseAdCommonUtils.mHandler's thread, not on the caller's thread.
        BaseAdCommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String flag = "--doEnd-2-isThread--" + CommonLog.isMainThread();
                flag = "######doEnd##########2#########" + parameters.position + ",mOnAggregationListener:"
                        + parameters.mOnAggregationListener + "," + parameters;
                // The status is read when the runnable runs, not when doEnd was called, so it
                // reflects what the preload cache holds at that moment.
                final int endStatus = PreloadHelper.isCachePosition(parameters.position) ? OnAggregationListener.END_FILL : OnAggregationListener.END_NO_FILL;
                // A plain load just completes. A fast load or a render still tries the newest
                // preloaded entry, and it only records the failure event and completes when there
                // is none.
                if (!parameters.isLoadFast() && !parameters.isLoadRender()) {
                    BaseAdEventHelper.onComplete(parameters, adData);
                } else {
                    CacheAdInfoChild child = PreloadHelper.findNewPreload(parameters.position);
                    if (child != null) {
                        flag = "缓存有数据，渲染" + child.getAdData();
                        renderChild(parameters, aggregation, child);
                    } else {
                        CommonTracking.onUmEvent("PosAdvertiseLoadFail");
                        BaseAdEventHelper.onComplete(parameters, adData);
                    }
                }
                // cancelTask finds the timer by position, so any pending layer timer for this
                // position is cancelled whenever adData is present, whatever adData.sort is. With
                // null adData, a pending layer timer stays scheduled, but its run returns once it
                // sees mapEnd.
                if (adData != null) {
                    cancelTask(adData.sort, parameters.position);
                }
                // The total timer is cancelled on every end, which also marks the position over in
                // PosStatus when one was pending.
                cancelTotalTask(parameters);
                // The reward video observer is cancelled only for type 1 with a non-preload
                // action.
                if (adData != null && adData.getType() == 1 && !parameters.isPreload()) {
                    LubanRewardVideoPlayObserver.getInstance().onCancel();
                }
                // onEnd is posted again rather than called here, so it runs after this runnable,
                // including any render started above, has returned.
                if (parameters.mOnAggregationListener != null) BaseAdCommonUtils.mHandler.post(() -> parameters.mOnAggregationListener.onEnd(parameters.position, endStatus));
                flag = "位置：" + parameters.position + "，给回调。当前的动作是否是加载？ " + parameters.isPreload();
            }
        });
    }

    /**
     * 实现单例
     */
    private static class SingletonHolder {
        /**
         * The holder is initialised on the first getInstance call, which gives one lazily created
         * shared instance.
         */
        static AdProcessor instance = new AdProcessor();
    }

    /**
     * 访问入口
     */
    public static AdProcessor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This method is synchronized on the singleton. doNextLayer is synchronized too and re-enters
     * here on the same thread, which Java's reentrant monitors allow.
     */
    synchronized public void handlerAdnRequest(Parameters parameters, Aggregation aggregation, TreeMap<Integer, List<AdData>> sortMap) {
        //加载当前层级
        loadSortLayer(parameters, aggregation, sortMap);
    }


    /**
     * 先看缓存，再按瀑布流分层加载
     */
    public void loadAd(Parameters lbParameters, Aggregation aggregation) {

        // With no ad data, nothing is scheduled and mapEnd is not touched; completion is reported
        // straight away.
        if (aggregation == null || aggregation.data == null || aggregation.data.size() == 0) {
            BaseAdEventHelper.onComplete(lbParameters, null);
            return;
        }
        String flag = "--load ad--isThread--" + CommonLog.isMainThread();
        //清掉之前现拉渲染记下的缓存数据
        if (mapRenderFastAdData.containsKey(lbParameters.position)) {
            mapRenderFastAdData.remove(lbParameters.position);
        }
        // A render starts no layers, so it leaves the index of a load still running untouched.
        if (!lbParameters.isLoadRender()) {
            nextLayerStarted = false;
            // The layer walk restarts at the first sort. doNextLayer and loadSortLayer unbox this
            // entry, so it must exist before any layer runs.
            sortIndexMap.put(lbParameters.position, 0);
        }
        if (mapEnd.containsKey(lbParameters.position)) {
            //清空回调标示
            mapEnd.remove(lbParameters.position);
        }
        if (mapEndRender.containsKey(lbParameters.position)) {
            //清空回调标示
            mapEndRender.remove(lbParameters.position);
        }

        //优先使用缓存
        flag = "位置" + lbParameters.position + "总请求之前，上级显示广告类型：" + aggregation.type + "，注意多类型，load_way：" + lbParameters.getLoadWayString();
        // A non-null list sends the load to tryCache, and loadAd continues only when that returns
        // true. False means tryCache has already rendered, ended, handed off to bidding or started
        // a layer.
        List<CacheAdInfoChild> lbAdBeanList = PreloadHelper.isCache(lbParameters.position, -1);
        if (lbAdBeanList != null) {
            //有缓存
            if (!tryCache(lbParameters, aggregation, lbAdBeanList)) return;
        } else if (lbParameters.isLoadRender()) {
            //没缓存时的直接渲染动作，看是否有请求中的代码位
            boolean isLoad = false;
            // A render waits only if one of this aggregation's sids is in mapLoadStatus. Otherwise
            // no later end would report for it, so it ends at once.
            if (aggregation.data != null && aggregation.data.size() > 0) {
                for (int i = 0; i < aggregation.data.size(); i++) {
                    AdData adData = aggregation.data.get(i);
                    if (mapLoadStatus.containsKey(adData.sid)) {
                        //请求过，需要等
                        isLoad = true;
                        break;
                    }
                }
            }

            /**
             * 记下本次渲染的参数，结束回调时会用到
             */
            mapLoadParametersRender.put(lbParameters.position, lbParameters);
            // The parameters are stored before either branch. So when the in-flight load later
            // ends, doEnd reports through this render's parameters; in the no-load branch, doEnd
            // consumes the entry immediately.
            if (!isLoad) {
                if (!mapEnd.containsKey(lbParameters.position)) {
                    //之前没执行过
                    flag = "######doEnd##########5########" + lbParameters.position;
                    clearWaterFallsFlag(lbParameters);
                    doEnd(lbParameters, aggregation, null, "没有请求中，没有缓存，直接渲染,被拒绝了直接回调");
                }
            } else {
                //正在请求中，等最上面的回调事件
                flag = lbParameters.position + " 直接渲染，有广告请求中，等回调";
            }
            // A render without a cache never starts layers, bidding or timers itself.
            return;
        }

        /*
         * 拿到合并后的瀑布流数据
         * */
        LubanCommonLbAdConfig.covertAdDataListMap(lbParameters, aggregation.data, -1);
        /**
         * waterfallsFlowSortMap 瀑布流按层级序号分组的数据
         */
        TreeMap<Integer, List<AdData>> sortMap = LubanCommonLbAdConfig.getWaterfallsFlowSortMap();
        flag = "位置" + lbParameters.position + "总请求之前，拿到数据，有--" + sortMap.size() + "个分组";


        // The TreeMap iterates keys in ascending order, so sortList holds the smallest sort first.
        // For example, keys 3, 1, 5 give [1, 3, 5], and index 0 loads layer 1.
        Iterator<Map.Entry<Integer, List<AdData>>> entries = sortMap.entrySet().iterator();
        List<Integer> sortList = new ArrayList<>();
        while (entries.hasNext()) {
            Map.Entry<Integer, List<AdData>> me = entries.next();
            sortList.add(me.getKey());
        }
        sortListMap.put(lbParameters.position, sortList);

        //启动一个总超时时间，超时之后，数据要给回调
        float total_request_timeout = aggregation.total_request_timeout;
        // A zero or negative value arms no overall timer, and the load then ends only through the
        // paths in loadSortLayer or doEnd's other callers.
        if (total_request_timeout > 0) {
            //任务取消之前的
            cancelTotalTask(lbParameters);
            //创建新的
            long totalTaskTime;
            // Values under one second are raised to one: 0.4 becomes 1000 ms, while 2.5 stays and
            // becomes 2500 ms after the cast.
            if (total_request_timeout < 1f) {
                flag = "位置" + lbParameters.position + "总请求之前，整层显示的广告类型：" + aggregation.type + ",网络的时间是" + total_request_timeout + "秒,给1秒";
                total_request_timeout = 1f;
            }

            totalTaskTime = (long) (total_request_timeout * 1000);
            flag = "整体位置" + lbParameters.position + "总请求之前，整层显示的广告类型：" + aggregation.type + "，计时时间是" + total_request_timeout + "秒";
            // When it fires, the timer ends the load with null adData unless an end was already
            // reported for the position.
            FutureTask totalTask = new FutureTask(new Runnable() {
                @Override
                public void run() {
                    String flag = "整体位置" + lbParameters.position + "时间到";
                    if (mapEnd.containsKey(lbParameters.position)) {
                        flag = "位置：" + lbParameters.position + "，有返回了";
                        return;
                    }
                    flag = "整体位置" + lbParameters.position + "时间到,给返回结果";
                    if (!mapEnd.containsKey(lbParameters.position)) {
                        flag = "######doEnd##########6########" + lbParameters.position;
                        clearWaterFallsFlag(lbParameters);
                        doEnd(lbParameters, aggregation, null, "时间到,给返回结果");
                    }
                }
            }, null);
            // The timer is registered before it is handed to ThreadManager, so doEnd's
            // cancelTotalTask can find it.
            addTotalTask(lbParameters, totalTask);
            ThreadManager.getInstance().setRatExecutors(totalTask, totalTaskTime);

        }
        // Layers start before bidding is launched. Both then run side by side, and loadSortLayer
        // consults BiddingAdProcessor before each layer.
        handlerAdnRequest(lbParameters, aggregation, sortMap);
        loadBidding(lbParameters, aggregation, "瀑布流没有缓存的情况");
    }

    /**
     * Returns false once it has handled the load itself (render, end, bidding hand-off or starting
     * the first layer). It returns true only when nextLayerStarted is already set, which sends
     * loadAd on to its own no-cache path.
     */
    private boolean tryCache(Parameters lbParameters, Aggregation aggregation, List<CacheAdInfoChild> lbAdBeanList) {
        String flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存，缓存数量是" + lbAdBeanList.size() + "个";
        // The first entry is taken as the highest cached bid. Its bid is passed on so that the
        // merged waterfall is built against it.
        CacheAdInfoChild lbAdBean = lbAdBeanList.get(0);
        if (LubanCommonLbAdConfig.isDebug) {
            //展示缓存的情况
            StringBuilder sb1 = new StringBuilder();
            for (int o = 0; o < lbAdBeanList.size(); o++) {
                AdData lb = lbAdBeanList.get(o).getAdData();
                sb1.append("sid:" + lb.sid + ",bid:" + lb.bid + "sort:" + lb.sort + "，type：" + lb.type + "\n");
            }
            flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存,数据是\n" + sb1.toString() + "\n，缓存中的最高价是" + lbAdBean.getAdData();
        }

        /*
         * 以缓存中的最高价拿到合并后的瀑布流数据
         * */
        LubanCommonLbAdConfig.covertAdDataListMap(lbParameters, aggregation.data, lbAdBean.getAdData().bid);
        /**
         * waterfallsFlowSortMap 瀑布流按层级序号分组的数据
         */
        TreeMap<Integer, List<AdData>> sortMap = LubanCommonLbAdConfig.getWaterfallsFlowSortMap();
        flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存," + lbParameters.getLoadWayString();
        if (lbParameters.isLoadRender()) {
            //渲染操作
            AdData cachedAdData = lbAdBean.getAdData();
            //先判断过期，过期了清掉缓存并结束
            if (!TimeUtils.isSidTimeCan(PreloadHelper.mapCacheTime, cachedAdData.sid, 60)) {
                flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存,渲染动作,发现过期了，清掉取其他的";
                PreloadHelper.clearNewPreload(lbParameters, lbAdBean);
                doEnd(lbParameters, aggregation, cachedAdData, "直接渲染，发现过期");
                return false;
            }
            flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存,渲染动作,取到的数据是\nad_data" + cachedAdData + ",isMainThread:" + CommonLog.isMainThread();
            // A valid entry is rendered at once, without building layers, starting bidding or
            // arming timers.
            renderChild(lbParameters, aggregation, lbAdBean);
            return false;
        } else if (lbParameters.isLoadFast()) {
            flag = "位置" + lbParameters.position + "总请求之前，发现该位置有缓存,要跟云比价渲染";
        }
        Map<Integer, LbPosInfo> map = AdCache.queryPositionMap();
        // Only a preload can stop here. If the position's high_bid from AdCache is at most the
        // cached bid, for example 2.0 against a cached 2.5, the load ends with the cached AdData.
        if (lbParameters.isPreload()) {
            //位置的最高价不高于缓存价时，不用再加载，直接返回缓存的
            if (map.containsKey(lbParameters.position)) {
                LbPosInfo lbPosInfo = map.get(lbParameters.position);
                AdData adData = lbAdBean.getAdData();
                if (lbPosInfo.high_bid <= adData.bid) {
                    flag = "缓存池有有高价缓存池，不需要再加载high_bid：" + lbPosInfo.high_bid + "，cache_bid:" + adData.bid;
                    clearWaterFallsFlag(lbParameters);
                    doEnd(lbParameters, aggregation, adData, "有高价不需要加载");
                    return false;
                }
            }
        }


        // On the cache path, only a preload launches bidding.
        if (lbParameters.isPreload()) {
            loadBidding(lbParameters, aggregation, "瀑布流有缓存的情况");
        }
        // An empty map means no layer is left to load. If bidding is running, the cached ad is
        // handed to it; otherwise a fast load renders the cache and other actions end with null
        // adData.
        if (sortMap.size() == 0) {
            if (BiddingAdProcessor.isBiddingRunning(lbParameters)) {
                // bidding 还在进行中：把缓存交给 bidding，由 bidding 决定
                BiddingAdProcessor.markWaterFlowFilled(lbParameters, lbAdBean.getAdData());
                return false;
            }
            flag = "位置：" + lbParameters.position + "，当前动作是加载，缓存就是最高价，此价格之前没有需要缓存的队列，分组是0";
            boolean isEnd = mapEnd.containsKey(lbParameters.position);

            flag = "位置：" + lbParameters.position + "，是否返回过回调，" + isEnd;

            if (!isEnd) {
                if (lbParameters.isLoadFast()) {
                    flag = "位置：" + lbParameters.position + "，现拉渲染云比价，没有更高的，直接渲染";
                    renderChild(lbParameters, aggregation, lbAdBean);
                } else {
                    flag = "位置：" + lbParameters.position + "，没有返回过回调";
                    flag = "######doEnd##########3########" + lbParameters.position;
                    doEnd(lbParameters, aggregation, null, "当前即高价");
                }
            }
            return false;
        }
        try {
            //现拉渲染不预加载的展示，缓存一下
            if (lbParameters.isLoadFast()) {
                // A fast load records the cached AdData per position before the layers run. loadAd
                // removes the record at the next load.
                mapRenderFastAdData.put(lbParameters.position, lbAdBean.getAdData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        flag = "位置" + lbParameters.position + "总请求之前加载，发现该位置有缓存，拿缓存中的高价跟当前层级" + lbAdBean.getAdData().sort + "之前的比价,分组是:" + sortMap.size();


        Iterator<Map.Entry<Integer, List<AdData>>> entries = sortMap.entrySet().iterator();
        List<Integer> sortList = new ArrayList<>();
        while (entries.hasNext()) {
            Map.Entry<Integer, List<AdData>> me = entries.next();
            sortList.add(me.getKey());
        }
        sortListMap.put(lbParameters.position, sortList);
        int firstSort = sortList.get(0);
        flag = "位置" + lbParameters.position + "，价格最高层的序号，sort:" + firstSort;
        List<AdData> sortAdDataList = sortMap.get(firstSort);
        /**
         * 按价格降序排列
         */
        Collections.sort(sortAdDataList, new Comparator<AdData>() {
            @Override
            public int compare(AdData o1, AdData o2) {
                return Float.compare(o2.bid, o1.bid);
            }
        });
        AdData topAdData = sortAdDataList.get(0);
        float cachedBid = lbAdBean.adData.bid;
        float topBid = topAdData.bid;
        // A positive gap means the best ad in the first layer outbids the cache. Top 3.0 against a
        // cached 2.5 gives 0.5 and loads that layer; an equal 2.5 gives 0, and the cache wins.
        float bidGap = topBid - cachedBid;
        flag = "位置：" + lbParameters.position + "，整层最高的是sid:" + topAdData.sid + ",价格是" + topAdData.bid;
        if (bidGap > 0) {
            //瀑布流里有比缓存价格更高的，先去加载
            if (!nextLayerStarted) {
                flag = "位置：" + lbParameters.position + "，有价格更高的，需要去缓存一下";
                loadSortLayer(lbParameters, aggregation, sortMap);
                return false;
            } else {
                flag = "位置：" + lbParameters.position + "，比过了，有缓存了,这个不该走";
                return true;
            }
        } else {
            flag = "位置：" + lbParameters.position + "，没有价格更高的，直接回调业务层，告知有缓存";
            boolean isEnd = mapEnd.containsKey(lbParameters.position);
            flag = "位置：" + lbParameters.position + "，没有价格更高的，直接回调业务层，告知有缓存，" + isEnd;

            //已经回调过的不再回调
            if (!isEnd) {
                // Both branches first hand the cache to a running bidding, which then decides the
                // end. Otherwise a fast load renders the cache and other actions report it through
                // doEnd.
                if (lbParameters.isLoadFast()) {

                    // bidding 还在进行中：把缓存交给 bidding 一起竞价
                    if (BiddingAdProcessor.isBiddingRunning(lbParameters)) {
                        BiddingAdProcessor.markWaterFlowFilled(lbParameters, lbAdBean.getAdData());
                        return false;
                    }

                    flag = "位置：" + lbParameters.position + "，现拉渲染，跟云比价，没有价格更高的，直接渲染缓存";
                    renderChild(lbParameters, aggregation, lbAdBean);
                } else {

                    // bidding 还在进行中：把缓存交给 bidding 一起竞价
                    if (BiddingAdProcessor.isBiddingRunning(lbParameters)) {
                        BiddingAdProcessor.markWaterFlowFilled(lbParameters, lbAdBean.getAdData());
                        return false;
                    }

                    flag = "位置：" + lbParameters.position + "，没有价格更高的，直接回调业务层，告知有缓存，给回调";
                    clearWaterFallsFlag(lbParameters);
                    doEnd(lbParameters, aggregation, lbAdBean.adData, "预加载没有更高");
                }
            }
        }
        return false;
    }

    /**
     * 进入下一个层级
     */
    synchronized private void doNextLayer(Parameters lbParameters, Aggregation aggregation, TreeMap<Integer, List<AdData>> sortMap) {
        String flag = "位置:" + lbParameters.position + "，广告类型" + aggregation.type + "，准备执行下一个层级---";
        flag = "--doNext--isThread--" + CommonLog.isMainThread();
        nextLayerStarted = true;//标记已经进入下一个层级
        // The position's index is unboxed, so loadAd must have stored one. For example, sortList
        // [1, 3, 5] at index 0 moves to index 1, and the next call loads layer 3.
        int nextIndex = sortIndexMap.get(lbParameters.position);
        nextIndex++;
        sortIndexMap.put(lbParameters.position, nextIndex);
        handlerAdnRequest(lbParameters, aggregation, sortMap);
    }

    /**
     * Starts the layer at the position's current index, or ends the load when the list is missing,
     * used up or beaten by bidding. It also arms the layer timer and wires the request's onEnd, so
     * that whichever comes first calls doNextLayer.
     */
    private void loadSortLayer(Parameters lbParameters, Aggregation aggregation, TreeMap<Integer, List<AdData>> sortMap) {
        String flag;
        // A missing layer list records an error event and ends the load with "no data", guarded by
        // mapEnd like the other end paths.
        if (!sortListMap.containsKey(lbParameters.position)) {
            try {
                CommonTracking.onUmeportError(BaseCommonUtil.getApp(),"mapSortList not containsKey");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!mapEnd.containsKey(lbParameters.position)) {
                flag = "######doEnd##########7#######" + lbParameters.position;
                clearWaterFallsFlag(lbParameters);
                doEnd(lbParameters, aggregation, null, "no data");
            }
            return;
        }
        List<Integer> sortList = sortListMap.get(lbParameters.position);
        int index = sortIndexMap.get(lbParameters.position);
        // Past the last layer: with sortList [1, 3, 5], index 3 exceeds 2, so the walk is over.
        // The load ends once, and posEnd is sent with 7.
        if (index > sortList.size() - 1) {
            boolean isEnd = mapEnd.containsKey(lbParameters.position);
            if (!isEnd) {
                flag = "######doEnd##########8#######" + lbParameters.position;
                clearWaterFallsFlag(lbParameters);
                doEnd(lbParameters, aggregation, null, "over");
                BaseAdEventHelper.posEnd(7, lbParameters);
            }
            flag = "位置：" + lbParameters.position + "，所有代码位已经遍历完了" + index + ",sortSize:" + sortList.size() + ",isEnd:" + isEnd;
            return;
        }
        int sort = sortList.get(index);
        List<AdData> adDataList = sortMap.get(sort);
        // An empty or missing layer is skipped at once by advancing, which recurses through
        // handlerAdnRequest without waiting for a timer.
        if (adDataList == null || adDataList.size() == 0) {
            flag = "位置：" + lbParameters.position + "，序号:" + sort + "adDataList is Enmpty";
            doNextLayer(lbParameters, aggregation, sortMap);
        } else {

            //这一层的最高价低于bidding的价格时，不再往下走
            try {
                // The first entry is treated as the layer's top bid. If bidding already holds a
                // higher price, no lower layer is tried, and the load ends with posEnd for that
                // entry's type. An exception in this check is printed, and the layer still loads.
                AdData topAdData = adDataList.get(0);
                flag = "位置：" + lbParameters.position + ",序号：" + topAdData.sort + ",这一层的最高价格是：" + topAdData.bid;
                if (BiddingAdProcessor.isBelowBiddingPrice(lbParameters, topAdData.bid)) {
                    flag = "位置：" + lbParameters.position + ",瀑布流下行被拦截，原因：下行价格低于bidding缓存。";
                    if (!mapEnd.containsKey(lbParameters.position)) {
                        flag = "######doEnd#####bidding流高于瀑布流#####9#######" + lbParameters.position;
                        doEnd(lbParameters, aggregation, null, "bidding流高于瀑布流");
                        BaseAdEventHelper.posEnd(topAdData.type, lbParameters);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is reset to false for this position and sort before the timer or request
            // can touch it, so a true left by an earlier load does not block this one.
            flag = "位置：" + lbParameters.position + "，当前执行的层级序号,sort:" + (sort);

            //第一步设置超时任务
            mapSortTask.put(lbParameters.position + "_" + sort, false);//false代表没超时
            float request_timeout = aggregation.request_timeout;
            // The same one-second floor applies as for the total timer: 0.3 becomes 1000 ms. With
            // a zero or negative timeout, no layer timer exists and only onEnd moves on.
            if (request_timeout > 0) {
                long sortTaskTime = 0;
                if (request_timeout < 1f) {
                    flag = "位置：" + lbParameters.position + "，序号:" + (sort) + ",单层的超时时间是:网络配置是" + request_timeout + "，小于1秒，给1秒";
                    request_timeout = 1f;
                }
                sortTaskTime = (long) (request_timeout * 1000);
                flag = "位置：" + lbParameters.position + "，序号:" + (sort) + ",单层的超时时间是:Task Time" + sortTaskTime + "，开始计时";
                long finalSortTaskTime = sortTaskTime;
                FutureTask sortTask = new FutureTask(new Runnable() {
                    @Override
                    public void run() {

                        String flag = "位置：" + lbParameters.position + "，序号:" + (sort) + ",单层的超时时间是:Task Time" + finalSortTaskTime + ",时间到";
                        // The layer is marked as timed out before anything else, so its onEnd,
                        // arriving later, sees true and does not advance a second time.
                        mapSortTask.put(lbParameters.position + "_" + sort, true);
                        boolean isEnd = mapEnd.containsKey(lbParameters.position);
                        flag = "位置：" + lbParameters.position + "，序号:" + (sort) + ",单层的超时时间是:Task Time" + finalSortTaskTime + ",时间到了，执行下一个,是否给了回调：" + isEnd;
                        if (isEnd) {
                            flag = "位置：" + lbParameters.position + "，有返回，不能再执行了";
                            return;
                        }
                        flag = "位置：" + lbParameters.position + "，单层时间到，序号：" + (sort) + "，第" + (index) + "层";
                        doNextLayer(lbParameters, aggregation, sortMap);
                    }
                }, null);
                // addTask cancels any earlier layer timer for this position, so at most one layer
                // timer per position stays pending.
                addTask(lbParameters.position, sort, sortTask);
                ThreadManager.getInstance().setRatExecutors(sortTask, sortTaskTime);
            }


            flag = "位置：" + lbParameters.position + "，序号:" + sort + "adInfoRequest.load() " + adDataList.size();
            //3.加载数据
            AdInfoRequest adInfoRequest = new AdInfoRequest(lbParameters, aggregation, adDataList, sort, new AdInfoRequest.OnEndListener() {
                @Override
                public void onEnd() {

                    // Advances only when this layer's timer has not fired; a missing entry also
                    // advances. If onEnd comes first, the next layer's addTask cancels this
                    // layer's timer.
                    if (mapSortTask.containsKey(lbParameters.position + "_" + sort)) {
                        if (mapSortTask.get(lbParameters.position + "_" + sort)) {
                            String flag = "位置：" + lbParameters.position + "，序号：" + sort + "被拦截了，因为出现超时或者是层级走完了了，下行已经开始进行中";
                            return;
                        }
                    }

                    doNextLayer(lbParameters, aggregation, sortMap);
                }
            });
            // Both the mapSortTask entry and the timer exist before load is called, so even a
            // request that ends at once finds its guard in place.
            adInfoRequest.load();
        }
    }


    /**
     * 加载 bidding
     */
    synchronized private void loadBidding(Parameters parameters, Aggregation aggregation, String log) {
        // A new BiddingAdProcessor runs only when the position has bidding layers configured. An
        // empty map only sets the flag text.
        TreeMap<Integer, List<AdData>> biddingSortMap = LubanCommonLbAdConfig.getBiddingSortMap(parameters.position);
        if (biddingSortMap.size() > 0) {
            new BiddingAdProcessor(parameters, biddingSortMap, aggregation, log).load();
        } else {
            String flag = "位置:" + parameters.position + ",没有配置bidding";
        }
    }
}
