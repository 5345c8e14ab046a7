/*
 * Drives the bidding ad layers for one ad position. load checks the sort-keyed ad lists, then
 * requestNextSort issues one AdInfoRequest per layer in ascending key order, and moves on only
 * when the previous layer reports its end. Each layer arms a timeout task that can end the run
 * early. finishBidding stops the timer, clears the running flag and, for cache positions, either
 * waits for a higher-priced waterfall ad or delivers through AdProcessor.doEnd. Static maps keyed
 * by position hold the running flag, the timer and the waterfall fill, so every instance for a
 * position shares them.
 */
package com.elneren.get.manager;

import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 *  描述  bidding广告管理分发逻辑
 *  1、调用负责竞价的bidding部分展示广告
 *  2、负责记录时间start，超过时间end跳出流程
 */
public class BiddingAdProcessor {
    //处理广告加载的处理器前缀标识
    private static final String PROCESSOR_TAG = "lb_ad_processor_" + "bidding";
    /**
     * Timeout tasks by position; at most one per position is kept, since addTotalTask cancels the
     * old task before storing the new one.
     */
    private static ConcurrentHashMap<Integer, FutureTask> totalTasks = new ConcurrentHashMap<>();
    /**
     * Presence of a key means bidding is running for that position; the Boolean value is never
     * read, only containsKey.
     */
    private static ConcurrentHashMap<Integer, Boolean> runningStatus = new ConcurrentHashMap<>();
    /**
     * Waterfall ad recorded by markWaterFlowFilled while bidding runs; finishBidding uses its sort
     * to cancel that waterfall task, then clears the entry.
     */
    private static ConcurrentHashMap<Integer, AdData> waterFlowFilled = new ConcurrentHashMap<>();

    private Parameters parameters;
    private TreeMap<Integer, List<AdData>> adDataMap;
    //下发集合对应队列
    private ConcurrentHashMap<Integer, List<Integer>> sortedPositions = new ConcurrentHashMap<>();
    /**
     * Index into the position's sortedPositions list of the layer being requested; load sets it to
     * 0 and each onEnd increments it.
     */
    private ConcurrentHashMap<Integer, Integer> positionIndex = new ConcurrentHashMap<>();
    private Aggregation aggregation;

    /**
     * Only stores references, so datas must be non-null and holds ad lists keyed by sort; source
     * only feeds a local message string.
     */
    public BiddingAdProcessor(Parameters parameters, TreeMap<Integer, List<AdData>> datas, Aggregation aggregation, String source) {
        String message = positionTag(parameters.position) + " ad bidding start ,source:" + source;
        this.adDataMap = datas;
        this.parameters = parameters;
        this.aggregation = aggregation;
    }

    /**
     * 功能描述 添加整体计时任务
     */
    public static void addTotalTask(int position, FutureTask task) {
        try {
            // Cancelling first leaves one live timer per position, so a timer from an earlier
            // layer cannot later end the run.
            cancelTotalTask(position);
            totalTasks.put(position, task);
            String message = "位置：" + position + "，添加整体计时任务";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 功能描述 取消整体的计时任务
     */
    public static void cancelTotalTask(int position) {
        try {
            if (totalTasks.containsKey(position)) {
                // cancel(true) also interrupts the task if it is already running; removing the
                // entry lets later containsKey checks treat the position as having no timer.
                totalTasks.get(position).cancel(true);
                totalTasks.remove(position);
                String message =  "位置"+position+",bidding取消整体计时任务";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 功能描述 到这个广告流之前是否已经有请求满足的广告了
     */
    public static boolean isBelowBiddingPrice(Parameters parameter, float bid) {
        // Returns true only when a bidding preload exists and bid is not above its price: cached
        // 5.0 with bid 4.0 or 5.0 gives true, bid 6.0 gives false, and no preload gives false.
        boolean beloeBidding = false;
        CacheAdInfoChild biddingPre = PreloadHelper.findBiddingPreload(parameter.position);
        float biddingMaxPrice = 0;
        if (biddingPre != null) {
            biddingMaxPrice = biddingPre.getAdData().bid;
            if (bid <= biddingMaxPrice) {
                beloeBidding = true;
                String message =  "位置：" + parameter.position + ",序号： bidding有缓存，最高价格"+biddingMaxPrice+",大于等于缓存瀑布流下层最高价格"+bid;
            }
        }
        return beloeBidding;
    }
    /**
     * 功能描述  当前位置的bidding是否正在执行
     */
    public static boolean isBiddingRunning(Parameters parameter) {
        return runningStatus.containsKey(parameter.position);
    }
    /**
     * 功能描述 标记bidding执行中的瀑布流填充
     */
    public static void markWaterFlowFilled(Parameters parameter, AdData adData) {
        waterFlowFilled.put(parameter.position, adData);
        String message = "位置：" + parameter.position + "，标记bidding执行中的瀑布流填充";
    }

    /**
     * 功能描述 释放bidding资源
    */
    public static void releaseBidding(Parameters parameters) {
        //释放bidding的请求运行状态
        setBiddingRunningStatus(parameters,false);
        //取消的时候需要释放正在填充的任务
        clearWaterFlowFilled(parameters);
        //取消整体计时任务
        cancelTotalTask(parameters.position);
    }

    /**
     * 功能描述 设置bidding的当次请求状态
     * 参数  isRun 为true时表示当前bidding正在请求中
     */
    public static void setBiddingRunningStatus(Parameters parameters, boolean isRun) {
        if (isRun) {
            runningStatus.put(parameters.position, true);
        } else {
            if (runningStatus.containsKey(parameters.position)) {
                runningStatus.remove(parameters.position);
                String message = "位置："+parameters.position+"，重置bidding的运行状态";
            }
        }
    }

    public void load() {
        int sortSize = adDataMap.size();

        String message = positionTag(parameters.position) + " sort map size:"+sortSize;
        // TreeMap iteration yields sort keys in ascending order, and that order becomes the layer
        // request order.
        Iterator iterator = adDataMap.entrySet().iterator();
        boolean biddingError = false;
        List<Integer> sortList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            //用一个集合存储下所有的sort
            if (entry.getValue() != null && ((List<AdData>)entry.getValue()).size() > 0 && ((List<AdData>)entry.getValue()).get(0).bidding == 0) {
                biddingError = true;
                //上报错误
                CommonTracking.onUmeportError(BaseCommonUtil.getApp(), positionTag(parameters.position) + "bidding error ,position:"+parameters.position+",scenes:"+parameters.scenes+",rid:"+ ((List<AdData>)entry.getValue()).get(0).rid);
                String message1 = positionTag(parameters.position) + "bidding error ,position:"+parameters.position+",scenes:"+parameters.scenes+",rid:"+ ((List<AdData>)entry.getValue()).get(0).rid;
                break;
            }
            sortList.add((Integer)entry.getKey());
        }

        // On error no running flag is set and no request is made, so nothing further happens for
        // this position.
        if (biddingError) {
            try {
                //集合报错了，需要将sort集合清空
                sortedPositions.remove(parameters.position);
                positionIndex.remove(parameters.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        sortedPositions.put(parameters.position,sortList);
        positionIndex.put(parameters.position,0);
        // The flag must be set before the first request, because onEnd stops advancing as soon as
        // it is cleared.
        setBiddingRunningStatus(parameters, true);
        requestNextSort();
    }

    /**
     * Sort请求单次逻辑封装
     */
    private void requestNextSort() {

        try {

            // Unboxing throws if load stored no index for this position; the catch below only
            // prints it.
            int currentIndex = positionIndex.get(parameters.position);
            List<Integer> sortList = sortedPositions.get(parameters.position);
            // With three sort keys, index 3 means every layer has ended, so the run finishes with
            // source 4.
            if (currentIndex > sortList.size() - 1) {
                String message = positionTag(parameters.position) + "，bidding流遍历完了";
                finishBidding(4);
                return;
            }

            Integer currentSortKey = sortList.get(currentIndex);

            if (!adDataMap.containsKey(currentSortKey)) {
                finishBidding(2);
                return;
            }
            List<AdData> listData = adDataMap.get(currentSortKey);
            if (listData == null || listData.size() == 0) {
                finishBidding(3);
                return;
            }

            float totalTimeOut = aggregation.request_timeout;
            // request_timeout is in seconds with a floor of one: 0.5 becomes 1 and gives 1000 ms,
            // while 2.5 gives 2500 ms.
            if (totalTimeOut < 1) {
                //按秒
                String message = "位置："+parameters.position+"，序号:"+currentSortKey+",bidding整体的超时时间是:"+"网络配置是"+totalTimeOut+"秒，小于1秒，给1秒";
                totalTimeOut = 1;
            }
            long totalTimeOutMillisecond = (long)(totalTimeOut*1000);
            FutureTask totalTask = new FutureTask(new Runnable() {
                @Override
                public void run() {
                    String message = positionTag(parameters.position) + ",bidding " + "整体位置"+parameters.position+"时间到";
                    finishBidding(5);
                }
            },null);

            // Each layer registers a fresh timer, which cancels the previous one, so the timeout
            // restarts for every layer rather than spanning all of them; if it fires,
            // finishBidding(5) ends the run.
            addTotalTask(parameters.position,totalTask);
            ThreadManager.getInstance().setRatExecutors(totalTask,totalTimeOutMillisecond);

            String message = positionTag(parameters.position) + "，序号:"+currentSortKey+",AdData list size:"+listData.size();

            //负责竞价请求的broker开始请求
            AdInfoRequest adInfoRequest = new AdInfoRequest(parameters, aggregation, listData, currentSortKey, new AdInfoRequest.OnEndListener() {
                @Override
                public void onEnd() {

                    // Layers run strictly one after another: the next sort is requested only when
                    // the current one reports its end, and only while bidding has not finished.
                    if (!isBiddingRunning(parameters)) {
                        return;
                    }
                    // The index is read from the map again and stored back before the recursive
                    // call reads it.
                    Integer nextIndex = positionIndex.get(parameters.position) + 1;
                    positionIndex.put(parameters.position,nextIndex);
                    String message = positionTag(parameters.position) + "，序号:"+ String.valueOf(currentSortKey)+"执行完毕，走下一个";
                    requestNextSort();
                }
            });
            // The next layer starts only from onEnd, so this method returns without waiting for
            // the request.
            adInfoRequest.load();

        } catch (Exception e) {
            e.printStackTrace();
            String message = "error:"+e.getMessage();
        }

    }

    private String positionTag(int position) {
        return "位置:"+position;
    }

    /**
     * bidding的广告流已经遍历完了
     * source：2：当前sort不在数据集合中
     *         3：当前sort的数据集合为空
     *         4：bidding流遍历完了
     *         5: 整体计时时间到
     */
    private void finishBidding(int source) {

        String message = positionTag(parameters.position) + "  bidding广告遍历完毕,source:"+source;

        //停止超时任务计时
        cancelTotalTask(parameters.position);
        //标识bidding结束
        setBiddingRunningStatus(parameters, false);

        // The best bidding price so far comes from the bidding preload cache; biddingBestAd stays
        // null when nothing is cached.
        CacheAdInfoChild biddingPre = PreloadHelper.findBiddingPreload(parameters.position);
        AdData biddingBestAd = null;
        if (biddingPre != null) {
            biddingBestAd = biddingPre.adData;
        }
        //判断当前是否是缓存流
        boolean isCache = PreloadHelper.isCachePosition(parameters.position);
        // For non-cache positions the run ends here once the flags are cleared, and this method
        // calls no doEnd.
        if (!isCache) {
            String message1 = positionTag(parameters.position) + "######bidding走完了没缓存。以瀑布流的回调为主#####";
            //不是缓存流，以瀑布流的回调为主
            return;
        }
        //拉取瀑布流数据，判断瀑布流的价格是不是优于bidding的最后的价格
        AdData waterFallData = BaseAdProcessor.queryWaterfallsData(parameters);
        //取消整体计时任务
        cancelTotalTask(parameters.position);
        String message2 =  "位置："+parameters.position+"，#bidding流走完了，判断是否等瀑布流" + "-" + waterFallData;
        // Waits only when both ads exist and the waterfall bid is strictly higher, e.g. waterfall
        // 3.2 over bidding 3.0; equal prices or a missing side go on to delivery.
        if (biddingBestAd != null && waterFallData != null) {
            if (waterFallData.bid > biddingBestAd.bid) {
                String message3 = positionTag(parameters.position) + "瀑布流中有大于bidding流价格的还在执行，等待一下，当前瀑布流执行的数据为：sid:"+waterFallData.sid+",bid:"+waterFallData.bid+",";
                return;
            }
        }
        // doEnd runs only when AdProcessor.mapEnd has no entry for this position.
        boolean ends = AdProcessor.mapEnd.containsKey(parameters.position);
        int sort = 0;
        AdData biddingFinishAdData = null;
        // A waterfall ad filled during bidding gets its layer task and total timer cancelled in
        // AdProcessor and is passed to doEnd; otherwise doEnd receives null and sort stays 0.
        if (waterFlowFilled.containsKey(parameters.position)) {
            biddingFinishAdData = waterFlowFilled.get(parameters.position);
            sort = biddingFinishAdData.sort;
            AdProcessor.cancelTask(sort, parameters.position);
            AdProcessor.cancelTotalTask(parameters);
            //已经过了第一次填充了，所以不能算是首次填充瀑布流了
            clearWaterFlowFilled(parameters);
        }
        String message4 = "位置："+parameters.position+"，"+
                "###预加载成功等完了bidding流，给回调--" + "1--" +ends+"，"+"当前层，sort:"+sort;
        if (!ends) {
            String message5 = "######doEnd##########" + 1 + "########" + parameters.position;
            AdProcessor.doEnd(parameters, aggregation, biddingFinishAdData, "瀑布流回调");
        }
    }

    /**
     * 取消标记bidding执行中的瀑布流填充
     */
    private static void clearWaterFlowFilled(Parameters parameter) {
        if (waterFlowFilled.containsKey(parameter.position)) {
            waterFlowFilled.remove(parameter.position);
            String message = "位置："+parameter.position+"，取消标记bidding执行中的瀑布流填充";
        }
    }

}
