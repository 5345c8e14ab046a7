/*
 * Base for ad-network adapters: it owns the shared load and render bookkeeping and routes each
 * request by ad type to the subclass hooks. onAdLoad rejects a repeat load of a sid still marked
 * in BaseAdProcessor.mapLoadStatus. Otherwise it marks the sid and posts a LoadAndInitTask on
 * BaseAdCommonUtils.mHandler, and loadAd then clears any leftover render mark and calls the type's
 * load hook. onAdRender ends the load phase, drops repeat renders, sends bidding loss and win
 * notices, runs the subclass init check and then renderAd. A hook returning false counts as
 * failure, which reaches the caller as a null ad on the OnAdResponseListener.
 */
package com.elneren.get.common;

import android.content.Context;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.OnAdListener;
import com.elneren.get.common.manager.BiddingSend;
import com.elneren.get.common.manager.PosStatus;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.ThreadManager;
import com.daldania.basecommon.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Base adapter for one ad network. Subclasses supply the per-type load and render calls. This
 * class routes to them by ad type, tracks per-sid load and render state, and sends bidding
 * results.
 */
abstract public class LbCommonAdAdapter implements OnAdListener {
    /**
     * Application context, set once in the constructor and shared with subclasses.
     */
    public Context mContext;

    /**
     * mContext is set before a subclass constructor body runs, so subclasses may use it there.
     */
    public LbCommonAdAdapter() {
        // Uses the application context held by BaseCommonUtil, so an adapter can be built before
        // any Activity exists.
        mContext = BaseCommonUtil.getApp();
    }

    /**
     * 注册pid对应的监听
     * @param pid
     * @param listener
     */
    public void onAdListener(int pid, OnAdListener listener){
        // The converted name is used only for the registered-pid text.
        String pidName = BaseAdCommonUtils.pidCovertText(pid);
        // The name list is restarted only while pidLoad is empty, so it lists the pids registered
        // since the map was last empty. A repeated pid is put again and its name is appended a
        // second time.
        if (LubanCommonLbSdk.pidLoad.size() == 0){
            LubanCommonLbSdk.strPidOk = new StringBuilder();
        }
        // Each name is followed by one space, so names "A" then "B" give "A B ".
        LubanCommonLbSdk.strPidOk.append(pidName + " ");
        // Registering a pid again replaces its earlier listener in pidLoad.
        LubanCommonLbSdk.pidLoad.put(pid,listener);
    }

    /**
     * 注册广告监听
     */
    public abstract void onAdListener();

    /**
     * 加载激励视频广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadReward(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 加载开屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadSplash(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 加载信息流广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadFeedTemplate(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 加载信息流广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadFeedNative(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);


    /**
     * 加载插屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadInterstitialTemplate(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 加载插屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadInterstitialNative(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 加载全屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param listener
     * @return
     */
    public abstract boolean onAdLoadFullVideo(Parameters parameters,Aggregation aggregation, AdData adData, OnAdResponseListener listener);

    /**
     * 渲染激励视频广告
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public abstract boolean onAdRenderReward(Parameters parameters, Aggregation aggregation, AdData adData, Object adView);

    /**
     * 渲染开屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public abstract boolean onAdRenderSplash(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);

    /**
     * 渲染信息流广告
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public abstract boolean onAdRenderFeedTemplate(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);

    /**
     * 渲染信息流广告
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public abstract boolean onAdRenderFeedNative(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);

    /**
     * 渲染插屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param adView
     * @return
     */
    public abstract boolean onAdRenderInterstitialNative(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);

    /**
     * 渲染插屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param adView
     * @return
     */
    public abstract boolean onAdRenderInterstitialTemplate(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);

    /**
     * 渲染全屏广告
     * @param parameters
     * @param aggregation
     * @param adData
     * @param adView
     * @return
     */
    public abstract boolean onAdRenderFullVideo(Parameters parameters,Aggregation aggregation, AdData adData,Object adView);


    /**
     * 检查广告Adn初始化状态
     * @param parameters Parameters
     * @param adData AdData
     * @param listener OnInitListener
     */
    public abstract void checkAdnInitStatus(Parameters parameters, AdData adData,LubanCommonLbSdk.OnInitListener listener);

    /**
     * Begins loading one ad and always ends one of two ways: the load task is posted, or the
     * listener is answered at once with a null ad. Take three calls in a row for sid "s" with
     * nothing clearing the mark between them. The first marks and posts. The second finds the
     * mark, removes it and answers null. The third marks and posts again.
     */
    @Override
    public void onAdLoad(Parameters parameters,Aggregation aggregation, AdData adData, OnAdResponseListener adResponseListener) {
        String str = "onAdLoad,data:" + adData;
        // Recorded before the repeat check, so even a rejected call updates the position's last
        // load parameters.
        BaseAdProcessor.loaderParameters(parameters);
        // A sid already in mapLoadStatus still has a request pending, so no second load is
        // started; this request answers no fill so its layer can complete. The entry is removed
        // here, so the next call for this sid goes through.
        if(BaseAdProcessor.mapLoadStatus.containsKey(adData.sid)) {
            String msg = "sid:" + adData.sid + ",已经在请求，还没有返回结果";
            BaseAdProcessor.mapLoadStatus.remove(adData.sid);
            // With a null listener the repeat call is dropped with no answer.
            if (adResponseListener != null) adResponseListener.onAdResponse(parameters, aggregation, adData, null);
            // Returning here skips the mark and the post below, so this call starts no request.
            return;
        }
        // Marked before the task is posted, so a repeat call that arrives before the task runs is
        // caught above. loadAd's failure path clears it again through resetLoadStatus.
        BaseAdProcessor.mapLoadStatus.put(adData.sid, true);
        /**
         * 检查初始化状态后加载广告
         */
        BaseAdCommonUtils.mHandler.post(new LoadAndInitTask(this,parameters,adData,aggregation,adResponseListener));
    }

    //根据type渲染广告，记录渲染事件，根据广告类型走不同渲染接口
    @Override
    public void onAdRender(Parameters params, Aggregation aggregation, AdData adData, Object adView) {
        // Error and load state for the sid are cleared first, so calling render always ends the
        // load phase, even when the render is then skipped below.
        PreloadHelper.resetError(adData, params);
        // From here on, an onAdLoad for the same sid is no longer taken as a repeat.
        BaseAdProcessor.resetLoadStatus(adData);
        // Built as in isRenderStauts, position then sid with no separator, so the put, the
        // watchdog and the removals all hit the same entry.
        String keyRender = params.position + adData.sid;
        // If this position and sid are already rendering and the cache time still passes
        // isSidTimeCan, the call is dropped and a 20-second watchdog is armed instead. Any earlier
        // watchdog for the key is removed first, so only one stays registered.
        if(BaseAdProcessor.isRenderStauts(params.position, adData.sid)
                && TimeUtils.isSidTimeCan(PreloadHelper.mapCacheTime, adData.sid, 44)) {
            LubanCommonLbAdConfig.removeRenderTask(keyRender);
            //20秒内没有渲染回调则清除渲染状态
            FutureTask waitRenderTask = new FutureTask(new Runnable() {
                // The task only rechecks and removes the render mark. It reports nothing and does
                // not retry the render.
                @Override
                public void run() {

                    String  msg = "渲染中，渲染没给回调，20秒时间到" + adData.sid;
                    // Checked again at timeout. If a callback or loadAd already cleared the state,
                    // nothing is removed.
                    if(BaseAdProcessor.isRenderStauts(params.position, adData.sid)) {

                        BaseAdProcessor.mapRenderStatus.remove(keyRender);
                    }
                }
            },null);
            LubanCommonLbAdConfig.addRenderWaitTask(keyRender, waitRenderTask);
            // 20000 ms matches the 20-second window. The task is also registered under keyRender
            // so removeRenderTask can find it by key.
            ThreadManager.getInstance().setRatExecutors(waitRenderTask,20000L);
            String s = "渲染中，没有过期，如果没有渲染回调，，那么再走了等20秒，如果还没有渲染出来放弃这个代码位的机会,sid" + adData.sid;
            //当前是渲染状态就返回，不要触发下面缓存的广告
            return ;
        }
        //标记为渲染状态
        BaseAdProcessor.mapRenderStatus.put(keyRender, true);
        // Every other preloaded cache for this position loses to the ad being rendered. Each one
        // gets a loss notice and its preload is cleared.
        List<CacheAdInfoChild> lstPreloadCaches = PreloadHelper.isCache(params.position, 1);
        // A null or empty list means no other cache is held for the position, so no loss notice is
        // sent.
        if(lstPreloadCaches != null && lstPreloadCaches.size() > 0){
            String sidInfo = "渲染了还缓存了" + lstPreloadCaches.size() + "种类型";
            for (CacheAdInfoChild cacheAdInfo : lstPreloadCaches){
                // Each loss notice uses that cache's own ad data and cached object, and is sent
                // before clearNewPreload drops that preload.
                BiddingSend.getInstance().sendLossNotification(params,aggregation,cacheAdInfo.adData,cacheAdInfo.cache,1);
                String info = cacheAdInfo.adData.sid + "竞价失败，给未使用的Bidding源,上报竞价成功源的数据"+ adData.sid;
                // Once removed, a losing cache cannot be shown later for this position.
                PreloadHelper.clearNewPreload(params,aggregation,cacheAdInfo.getAdData());
            }
        }
        // Only bidding equal to 1 gets a win notice. For any other value the ad renders with no
        // bidding report.
        if(adData.bidding == 1){
            // The bid is scaled by 100 and truncated toward zero for the win notice, for example
            // 1.5 gives 150 and 0.999 gives 99.
            int priceRender = (int) (adData.bid * 100.0F);
            // The win notice is sent before the init check and the render, so it goes out even if
            // renderAd later reports a failure.
            BiddingSend.getInstance().sendWinNotification(params,aggregation,adData,adView,priceRender);
        }
        //检查Adn SDK的初始化状态后渲染
        checkAdnInitStatus(params, adData, new LubanCommonLbSdk.OnInitListener() {
            // Rendering proceeds whether init succeeds or fails. The adapter's own render call
            // decides the outcome.
            @Override
            public void success() {
                renderAd(params,aggregation,adData,adView);
            }
            @Override
            public void error(int code, String msg) {
                renderAd(params,aggregation,adData,adView);
            }
        });
    }

    /**
     * Runs after the init check. Failure is reported by calling the response listener with a null
     * ad, not by a return value.
     */
    void loadAd(Parameters params,Aggregation aggregation, AdData adData, OnAdResponseListener adResponseListener) {
        // Starts false. Each known type branch sets it from the subclass result, and only the
        // default branch forces it to true.
        boolean isError = false;
        // Error state for this sid and position is reset before each new attempt, as onAdRender
        // also does.
        PreloadHelper.resetError(adData, params);
        /*
         * 清除渲染状态
         */
        if(BaseAdProcessor.isRenderStauts(params.position, adData.sid)){
            // Leftover render state and its pending watchdog are cleared, so the next onAdRender
            // is not taken as a duplicate.
            String key = params.position + adData.sid;
            BaseAdProcessor.mapRenderStatus.remove(key);
            LubanCommonLbAdConfig.removeRenderTask(key);
        }
        /*
         * 加载广告
         */
        if (adData.getType() == 0) {
            //类型未下发时使用聚合配置的类型
            adData.setType(aggregation.type);
        }
        // Type codes are 7 full-screen video, 4 interstitial, 2 feed, 3 splash and 1 reward. For 4
        // and 2, render_type 1 picks template and any other value picks native. Any other type
        // counts as an error, including 0 when aggregation.type is also 0.
        switch (adData.getType()){
            // A type added here needs the same case in renderAd, or ads of that type would load
            // and then always fail to render.
            case 7:
                isError = !onAdLoadFullVideo(params,aggregation,adData,adResponseListener);
                break;
            // Trace: type 4 with render_type 2 calls onAdLoadInterstitialNative, and a false
            // return sets isError, which runs the failure block below.
            case 4:
                if (adData.render_type == 1) {
                    //模版
                    isError = !onAdLoadInterstitialTemplate(params,aggregation,adData,adResponseListener);
                }else {
                    //自渲染
                    isError = !onAdLoadInterstitialNative(params,aggregation,adData,adResponseListener);
                }
                break;
            // Feed uses the same template and native split as interstitial, so a new render_type
            // value must be handled in both branches of loadAd and renderAd.
            case 2:
                if (adData.render_type == 1) {
                    //模版
                    isError = !onAdLoadFeedTemplate(params,aggregation,adData,adResponseListener);
                }else {
                    //自渲染
                    isError = !onAdLoadFeedNative(params,aggregation,adData,adResponseListener);
                }
                break;
            // Splash and reward, types 3 and 1, have no render_type split.
            case 3:
                isError = !onAdLoadSplash(params,aggregation,adData,adResponseListener);
                break;
            case 1:
                isError = !onAdLoadReward(params,aggregation,adData,adResponseListener);
                break;
            // Example: an AdData of type 5 reaches here, counts as a failed load, and its listener
            // gets a null ad.
            default:
                isError = true;
                break;
        }
        // On failure the position is marked over and the sid load mark is reset, so a later
        // onAdLoad for this sid is not blocked.
        if (isError) {
            PosStatus.getInstance().markPosOver(params);
            //恢复sid状态
            BaseAdProcessor.resetLoadStatus(adData);
            String logMessage = "Position:" + params.position + ",Load Error,type:" + adData.getType() + ",data:" + adData;
            // Tracking errors are swallowed so the listener below is still called.
            try {
                String msg = "Ad request 不支持的类型，或者是渲染失败，请注意集成配置"  + "sid:" + adData.sid + ",rid:" + adData.rid;
                // The report carries the sid and rid of the failed request.
                CommonTracking.onUmeportError(BaseCommonUtil.getApp(),msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null ad tells the caller this load failed.
            if (null != adResponseListener) {
                adResponseListener.onAdResponse(params,aggregation,adData,null);
            }
        } else {
            // The request event is recorded only when the adapter accepted the load.
            BaseAdEventHelper.adRequest(adData.getType(),params,adData);
        }
    }

    /**
     * Uses the same type routing as loadAd. An unsupported type is reported and counts as a failed
     * render.
     */
    private void renderAd(Parameters params,Aggregation aggregation, AdData adData, Object adView) {
        // Only a subclass render call returning true sets this. No branch sets it to true
        // directly.
        boolean isRenderOk = false;

        // Same fallback as in loadAd. When loadAd already ran for this AdData, the type is set and
        // this is skipped.
        if (adData.getType() == 0) {
            //类型未下发时使用聚合配置的类型
            adData.setType(aggregation.type);
        }
        // Trace: type 2 with render_type 1 calls onAdRenderFeedTemplate, and its boolean result
        // becomes isRenderOk.
        switch (adData.getType()){
            case 7:
                isRenderOk = onAdRenderFullVideo(params,aggregation,adData,adView);
                break;
            case 4:
                if (adData.render_type == 1) {
                    //模版
                    isRenderOk = onAdRenderInterstitialTemplate(params,aggregation,adData,adView);
                }else {
                    //自渲染
                    isRenderOk = onAdRenderInterstitialNative(params,aggregation,adData,adView);
                }
                break;
            case 2:
                if (adData.render_type == 1) {
                    //模版
                    isRenderOk = onAdRenderFeedTemplate(params,aggregation,adData,adView);
                }else {
                    //自渲染
                    isRenderOk = onAdRenderFeedNative(params,aggregation,adData,adView);
                }
                break;
            case 3:
                isRenderOk = onAdRenderSplash(params,aggregation,adData,adView);
                break;
            case 1:
                isRenderOk = onAdRenderReward(params,aggregation,adData,adView);
                break;
            default:
                // Nothing is rendered here. Only the error report is sent, and isRenderOk stays
                // false.
                try {
                    // The whole aggregation goes into the tracked message through its string form.
                    String msg = "Ad render 不支持的类型，请注意集成配置" + aggregation;
                    CommonTracking.onUmeportError(BaseCommonUtil.getApp(),msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // On failure the flow is completed and the render state is cleared, so the next onAdRender
        // for this sid is not dropped as a duplicate.
        if (!isRenderOk){
            String logMessage = "Position:" + params.position + ",渲染发生错误,代码下行，出现该错误不一定是bug,请关注相关返回代码。检查集成配置,type:" + adData.getType() + ",data:" + adData;
            BaseAdEventHelper.onComplete(params,adData);
            // Checking first leaves the map untouched when a callback or the watchdog has already
            // cleared the mark.
            if(BaseAdProcessor.isRenderStauts(params.position, adData.sid)) {
                // Same key format as the put in onAdRender.
                String keyRender = params.position + adData.sid;
                BaseAdProcessor.mapRenderStatus.remove(keyRender);
            }
        }
    }
    /**
     * 完成广告流程;
     * @param params
     * @param adData
     */
    public void doEnd(Parameters params,AdData adData){
        // Ends the flow with the "ad" tag. Render failures use the two-argument form instead.
        BaseAdEventHelper.onComplete(params,adData,"ad");
    }
}
