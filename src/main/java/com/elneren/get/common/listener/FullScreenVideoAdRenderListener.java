/*
 * Adapts one ad's full-screen video callbacks to the shared FsVideoAdEvent and tracks reward
 * verification for that ad. Render success records a start time in seconds. On a close with no
 * verified reward, a watch longer than the server's close_reward_verify_time refreshes the reward
 * as granted. Completion of a type-1 ad that has no reward for its position sends a tracking event
 * before forwarding.
 */
package com.elneren.get.common.listener;

import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.download.optimize.AdDownloadPolling;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.DownloadRate;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.track.CommonTracking;

public class FullScreenVideoAdRenderListener extends LbAdListener {

    /**
     * Set by onRewardVerify whatever status the network reports, and from then on adClose skips
     * the watch-time rule.
     */
    private boolean rewardVerified = false;
    /**
     * Epoch seconds at render success, 0 until then.
     */
    private long renderTime = 0;

    public FullScreenVideoAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData) {
        super(parameters, aggregation, adData);

        if(parameters.isLoadRender()){
            rewardVerified = false;
            renderTime = 0;
        }
    }

    public FullScreenVideoAdRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, OnAdResponseListener responseListener) {
        super(parameters, aggregation, adData, responseListener);

        if(parameters.isLoadRender()){
            rewardVerified = false;
            renderTime = 0;
        }
    }

    public void adClick() {
        FsVideoAdEvent.getInstance().adClick(mParameters, mAggregation, mAdData);
    }

    public void adClose() {

        String ss = "close isRewardVerify:"+rewardVerified;

        if(!rewardVerified){
            // Example: rendered at 1000 s and closed at 1040 s gives 40, which is above the
            // default 30, so the reward is refreshed as granted.
            long watchedSeconds = System.currentTimeMillis()/1000 - renderTime;
            DownloadRate downloadRate = AdDownloadPolling.getInstance().getDownloadRate();
            String ss1 = "close no isRewardVerify,temp:"+watchedSeconds;

            if(watchedSeconds > downloadRate.close_reward_verify_time){

                //刷新缓存的奖励数据
                PreloadHelper.refreshReward(mParameters, mAdData, true);

            }
        }
            // Forwarded in every case, after any reward refresh.
            FsVideoAdEvent.getInstance().adClose(mParameters, mAggregation, mAdData);

    }

    public void adComplete() {
        try {
            // A type-1 ad with no reward recorded for its position sends
            // PosAdvertiseLoadSkipGetFail. Any exception here is printed, so completion still
            // reaches FsVideoAdEvent.
            if (null != mAdData && 1 == mAdData.type){
                if(!PreloadHelper.isReward(mParameters.position)){
                    CommonTracking.onUmEvent("PosAdvertiseLoadSkipGetFail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        FsVideoAdEvent.getInstance().adComplete(mParameters, mAggregation, mAdData);
    }

    public void adRenderingSuccess() {
        // Recorded before forwarding, so adClose can measure the watch time from here.
        renderTime = System.currentTimeMillis()/1000;
        FsVideoAdEvent.getInstance().adRenderingSuccess(mParameters, mAggregation, mAdData);
    }

    public void adSkip() {

        FsVideoAdEvent.getInstance().adSkip(mParameters, mAggregation, mAdData);
    }

    public void onRewardVerify(boolean status){

        String ss = "RewardVerify："+status;
        // The render-time parameters replace this listener's own, and its later callbacks keep
        // using them.
        if(BaseAdProcessor.mapRenderParameters.containsKey(mParameters.position)){
            mParameters = BaseAdProcessor.mapRenderParameters.get(mParameters.position);
        }
        // Set before the refresh, so even a failed refresh stops adClose from granting the reward
        // by watch time.
        rewardVerified = true;
        try {
            PreloadHelper.refreshReward(mParameters, mAdData, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
