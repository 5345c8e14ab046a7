/*
 * Drives the follow-up of a full-screen or reward video ad through one shared instance. Render
 * success creates a main-thread Handler and may schedule a delayed step that marks the video as
 * closed and shows a reward card ad. A skip delays completion by half a second, completion shows
 * the card ad when one is cached, and a close cancels any pending step. The adClosed flag and the
 * handler are shared across calls, so render success for one ad resets the state left by the
 * previous one. Each path first swaps in the parameters stored for the position in
 * BaseAdProcessor.mapRenderParameters, and the card ad is shown through
 * BaseAdEventHelper.mOnCardShowListener when that is set.
 */
package com.elneren.get.common.listener;

import android.os.Handler;
import android.os.Looper;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanRewardVideoPlayObserver;
import com.elneren.get.download.optimize.AdDownloadPolling;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.DownloadRate;
import com.elneren.get.model.Parameters;

public class FsVideoAdEvent extends AdEvent {
    public static final String TAG = "lb_ad_video_watcher";
    /**
     * Set by adClose and by the delayed fake close, and cleared only in adRenderingSuccess. While
     * it is true, adComplete returns at once, so a close or fake close blocks a later card ad from
     * completion.
     */
    private boolean adClosed = false;
    /**
     * Created on each render success and set to null after its queue is cleared by a close, by a
     * completion with a cached card, or by the fake close. Null means no delayed step can be
     * pending, and adSkip uses that to run completion at once.
     */
    private Handler handler;
    /**
     * Private, so the holder's instance is the only one and every render listener shares its flag
     * and handler.
     */
    private FsVideoAdEvent() {

    }

    /**
     * Loaded on the first getInstance call, so the instance is created lazily and only once, by
     * the class-initialisation rules.
     */
    private static class InstanceHolder{
        static FsVideoAdEvent instance = new FsVideoAdEvent();
    }

    public static FsVideoAdEvent getInstance(){
        return FsVideoAdEvent.InstanceHolder.instance;
    }

    @Override
    public void adClick(Parameters parameters, Aggregation aggregation, AdData adData) {
        super.adClick(parameters, aggregation, adData);
    }

    /**
     * 动作一：广告关闭
     * @param parameters
     * @param aggregation
     * @param adData
     */
    @Override
    public void adClose(Parameters parameters, Aggregation aggregation, AdData adData) {

        super.adClose(parameters, aggregation, adData);
        String ss = "adClose,position:"+parameters.position+",sid:"+adData.sid;
        // Set before the handler is cleared, so a skip or completion callback that arrives
        // afterwards makes adComplete return early.
        adClosed = true;
        try {
            if(null != handler){
                // A null token removes every pending callback and message, which cancels both the
                // delayed fake close and any completion that adSkip posted.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 动作二：广告播放完毕
     * @param parameters
     * @param aggregation
     * @param adData
     */
    public void adComplete(Parameters parameters, Aggregation aggregation, AdData adData) {
        String ss = "adComplete,position:"+parameters.position+",sid:"+adData.sid+",isAdClose:"+adClosed;
        //如果广告关闭了
        if(adClosed){
            // A closed or fake-closed video shows no card ad on completion.
            return;
        }
        //自动屏蔽，播放完成时候回调的位置id
        if (BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)){
            // The parameters stored for the position at render time replace the ones passed in,
            // and every later step uses the stored ones.
            parameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }

        // With no card ad cached for POSITION_CARD_SHOW, completion does nothing further and the
        // handler stays alive.
        if(PreloadHelper.isCachePosition(LubanCommonLbAdConfig.POSITION_CARD_SHOW)){
            //播放激励卡片广告
            //移除handler
            if(null != handler){
                // Clearing first stops a still-pending fake close from showing the card a second
                // time.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Completion passes autoTimeout false, while render success passes true. The listener
            // given here ignores its callback.
            playCardAd(parameters, false, new OnAggregationListener() {
                @Override
                public void onComplete(Parameters parameters, AdData adData) {

                }
            });
        }
    }

    /**
     * 动作三：广告渲染成功、准备好了，即将播放广告了
     * @param parameters
     * @param aggregation
     * @param adData
     */
    @Override
    public void adRenderingSuccess(Parameters parameters, Aggregation aggregation, AdData adData) {
        super.adRenderingSuccess(parameters, aggregation, adData);
        // A type of 0 counts as unset and is filled from the aggregation's type before the type-1
        // check.
        if(adData.getType() == 0){
            adData.setType(aggregation.type);
        }
        if(adData != null && adData.getType() == 1){
            // For type 1, the reward video play observer is told that the video is now showing.
            LubanRewardVideoPlayObserver.getInstance().onShow();
        }

        // Resets the closed state left by any earlier ad, because the instance is shared.
        this.adClosed = false;

        //广告渲染成功后开启handler，用于延时播放激励卡片广告
        handler = new Handler(Looper.getMainLooper());

        String ss = "onAdRenderingSuccess,position:"+parameters.position+",sid:"+adData.sid;
        //自动屏蔽，渲染成功时候回调的位置id
        if (BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)){
            parameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }

        //播放激励卡片广告
        playCardAd(parameters, true, new OnAggregationListener() {
            @Override
            public void onComplete(Parameters parameters, AdData adData) {

            }
        });

        // Server switches decide whether a delayed fake close is scheduled: video_gdt_render with
        // video_gdt_render_time for pid 2, and video_render_others with video_render_others_time
        // for every other pid. A switch of 1 enables it, and the time is in seconds, so a time of
        // 5 posts the check 5000 ms later.
        DownloadRate downloadRate = AdDownloadPolling.getInstance().getDownloadRate();
            if( 2 == adData.pid){
                String ss1 = "gdt video video_gdt_render="+downloadRate.video_gdt_render;
                if(downloadRate.video_gdt_render == 1){
                    final Parameters parametersTmp = parameters;
                    // Posted on the handler created just above, so adClose or any later clear
                    // cancels it before it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is checked when the delay ends, not when the step is
                            // scheduled. With no cached card ad the runnable does nothing and the
                            // video keeps playing.
                            boolean isCacheCardShow = PreloadHelper.isCachePosition(LubanCommonLbAdConfig.POSITION_CARD_SHOW);
                            String ss2 = "Is gdt video supply ad render ready?"+isCacheCardShow;
                            if(isCacheCardShow){
                                //视频广告假关闭
                                adClosed = true;
                                // Setting adClosed just before this makes a later adComplete
                                // return early, so the card is not shown twice; dropping the
                                // handler cancels any other posted step.
                                if(null != handler){
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                // Shown with the parameters captured at render time, with
                                // autoTimeout false as on completion.
                                playCardAd(parametersTmp, false, new OnAggregationListener() {
                                    @Override
                                    public void onComplete(Parameters parameters, AdData adData) {

                                    }
                                });
                            }
                        }
                    },downloadRate.video_gdt_render_time *1000L);
                }
            }else{
                String ss1 = "others video video_render_othersr="+downloadRate.video_gdt_render;
                // Same flow as the pid 2 branch, driven by the switches for the other networks.
                if(downloadRate.video_render_others == 1){
                    final Parameters parametersTmp = parameters;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isCacheCardShow = PreloadHelper.isCachePosition(LubanCommonLbAdConfig.POSITION_CARD_SHOW);
                            String ss2 = "Is gdt video supply ad render ready?"+isCacheCardShow;
                            if(isCacheCardShow){
                                //视频广告假关闭
                                adClosed = true;
                                if(null != handler){
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                playCardAd(parametersTmp, false, new OnAggregationListener() {
                                    @Override
                                    public void onComplete(Parameters parameters, AdData adData) {

                                    }
                                });
                            }
                        }
                    },downloadRate.video_render_others_time *1000L);
                }
            }
    }

    /**
     * 动作四：广告被跳过了
     * @param parameters
     * @param aggregation
     * @param adData
     */
    @Override
    public void adSkip(Parameters parameters, Aggregation aggregation, AdData adData) {

        String ss = "adSkip,position:"+parameters.position+",sid:"+adData.sid;
        //自动屏蔽，播放完成时候回调的位置id
        if (BaseAdProcessor.mapRenderParameters.containsKey(parameters.position)){
            // The render-time parameters for the position replace those passed in, and the delayed
            // or immediate completion below uses them.
            parameters = BaseAdProcessor.mapRenderParameters.get(parameters.position);
        }
        // A live handler means render success ran and no close has cleared it, so completion waits
        // 500 ms on the main thread and a close within that time cancels it. With no handler,
        // completion runs at once and still applies its closed check.
        if(null != handler){
            final Parameters parametersTmp = parameters;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adComplete(parametersTmp,aggregation,adData);
                }
            },500);
        }else{
            adComplete(parameters, aggregation, adData);
        }
    }

    /**
     * Shows the card ad through the listener registered on BaseAdEventHelper. When none is
     * registered nothing happens, and the callback passed in is never called.
     */
    private void playCardAd(Parameters parameters,boolean autoTimeout, OnAggregationListener listener){

        String ss = "mOnCardShowListener:"+BaseAdEventHelper.mOnCardShowListener;
        if (null != BaseAdEventHelper.mOnCardShowListener) {

            BaseAdEventHelper.mOnCardShowListener.playAd(autoTimeout,listener, parameters);
        }
    }

}
