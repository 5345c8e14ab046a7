/*
 * Wraps the openadsdk rewarded video flow in companion-object functions. It has builders for the
 * AdSlot and the TTAdConfig, a one-time SDK init guarded by a shared initialized flag, and
 * showRewardVideo, which loads an ad and maps its events to Dependcies.ADCallback. init must run
 * before showRewardVideo, because get throws until the SDK is initialized. The flag lives in the
 * companion object and never resets, so the first config passed to init is the one that takes
 * effect.
 */
package com.dorlelin.lottery.sdk.ad

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dorlelin.lottery.sdk.Dependcies
import com.dorlelin.lottery.sdk.common.SdkConfig

class OpenAdHelper {

    companion object {

        /**
         * Becomes true only after the first TTAdSdk.init call returns; later init calls do
         * nothing.
         */
        private var initialized = false

        private fun initSdk(context: Context, config: TTAdConfig) {
            if (!initialized) {
                TTAdSdk.init(context, config)
                initialized = true
            }
        }

        /**
         * Only codeId comes from the caller; the ad count of 2, the 500x500 express size, the
         * 1080x1920 image size, the reward of 3 and the other values are the same for every slot.
         */
        fun buildAdSolt(codeId: String): AdSlot =
            AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setExpressViewAcceptedSize(500F, 500F) //期望模板广告view的size
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("碎片") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123") //用户id
                .setOrientation(1) //期望视频的播放方向
                .setMediaExtra("") //用户透传的信息
                .build()

        /**
         * Only appId comes from the caller; the app name, title bar theme, direct-download network
         * types and the other options are fixed.
         */
        fun buildConfig(appId: String): TTAdConfig =
            TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("一起聊天吧")
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //调试模式
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .needClearTaskReset()
                .asyncInit(true)
                .build()

        /**
         * Throws a RuntimeException while initialized is false; otherwise returns the SDK's
         * manager, so every later step depends on init having run.
         */
        fun get(): TTAdManager {
            if (!initialized) throw RuntimeException("TTAdSdk is not init, please check.")
            return TTAdSdk.getAdManager()
        }

        /**
         * The public entry to the one-time initialization in initSdk.
         */
        fun init(context: Context, ttAdConfig: TTAdConfig) {
            initSdk(context, ttAdConfig)
        }

        fun showRewardVideo(activity: Activity, callback: Dependcies.ADCallback, adSlot: AdSlot) {
            // Asks the manager to request any permissions it needs for this activity, then creates
            // the loader bound to that same activity.
            val adNative = get().apply {
                requestPermissionIfNecessary(activity)
            }.createAdNative(activity)

            // The load ends either in onError, which counts as a cancel, or in
            // onRewardVideoAdLoad, where listeners are attached and then the ad is shown.
            adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String) {
                    callback.onWatchAdCancel()
                    SdkConfig.log.log("code=$code,message=$message")
                }

                override fun onRewardVideoCached() {
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // Only onAdShow, onRewardVerify and onVideoError reach the callback; close,
                    // skip, bar clicks and video completion are ignored, so a completed watch is
                    // reported only through reward verification.
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener{
                        override fun onAdShow() {
                            callback.onAdShow()
                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdClose() {

                        }

                        override fun onVideoComplete() {

                        }

                        /**
                         * 奖励验证回调
                         * @param rewardVerify 奖励验证是否成功
                         * @param rewardAmount 奖励总数
                         * @param rewardName 奖励名
                         */
                        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                            // The result depends only on the verify flag: for example,
                            // rewardVerify=false with rewardAmount 3 is still reported as a
                            // cancel.
                            if (rewardVerify) {
                                callback.onWatchAdComplete()
                            } else {
                                SdkConfig.log.log("onRewardVerify,rewardVerify=false")
                                callback.onWatchAdCancel()
                            }
                        }

                        override fun onVideoError() {
                            callback.onWatchAdCancel()
                        }

                        override fun onSkippedVideo() {

                        }
                    })
                    // Download progress events for app-install ads are received here but none of
                    // them is acted on.
                    ad.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {

                        }

                        override fun onDownloadActive(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {

                        }

                        override fun onDownloadPaused(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {

                        }

                        override fun onDownloadFailed(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                        }

                        override fun onDownloadFinished(
                            totalBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {

                        }

                        override fun onInstalled(fileName: String?, appName: String?) {

                        }

                    })
                    // Both listeners are attached before this call, so the first events from
                    // showing, such as onAdShow, reach the callback.
                    ad.showRewardVideoAd(activity)
                }
            })
        }
    }
}
