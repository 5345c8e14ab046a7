/*
 * Loads and shows one rewarded video for each showAd call and turns the ad listener's events into
 * Dependcies.ADCallback calls. The ad is shown as soon as it loads. onAdShow is reported when it
 * is displayed, onWatchAdComplete when the video finishes, and onWatchAdCancel on an error or when
 * the ad closes before finishing. Each call makes its own listener, so the complete flag belongs
 * to one ad only.
 */
package com.dorlelin.lottery.sdk.ad

import android.app.Activity

import com.dorlelin.lottery.sdk.Dependcies
import com.dorlelin.lottery.sdk.common.SdkConfig
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import java.util.Locale

object GDTAdHelper {

    fun showAd(activity: Activity, appId: String, posID: String, callback: Dependcies.ADCallback) {
        // Declared before it is built so that the listener's onADLoad can reach the same ad
        // instance and show it.
        var ad: RewardVideoAD? = null
        ad = RewardVideoAD(activity, appId, posID, object : RewardVideoADListener {

            var complete = false

            fun onReward() {
                SdkConfig.log.log("onReward")
            }

            override fun onADClick() {
                SdkConfig.log.log("onADClick")
            }

            override fun onADExpose() {
                SdkConfig.log.log("onADExpose")
            }

            override fun onADShow() {
                SdkConfig.log.log("onADShow")
                callback.onAdShow()
            }

            override fun onADClose() {
                SdkConfig.log.log("onADClose")
                // If onVideoComplete has already set complete, the close is not reported, so a
                // finished watch is never also reported as a cancel.
                if (!complete)
                    callback.onWatchAdCancel()
            }

            override fun onError(adError: AdError) {
                val msg = String.format(
                    Locale.getDefault(), "onError, error code: %d, error msg: %s",
                    adError.errorCode, adError.errorMsg
                )
                SdkConfig.log.log("onError,msg=$msg")
                // A failed load or show is reported as a cancel, as OpenAdHelper does.
                callback.onWatchAdCancel()
            }

            override fun onADLoad() {
                SdkConfig.log.log("onADLoad")
                ad?.showAD()
            }

            override fun onVideoCached() {
                SdkConfig.log.log("onVideoCached")
            }

            override fun onVideoComplete() {
                SdkConfig.log.log("onVideoComplete")
                this.complete = true
                callback.onWatchAdComplete()
            }

        });

        // Only loads the ad; showing happens later in onADLoad.
        ad.loadAD()
    }
}
