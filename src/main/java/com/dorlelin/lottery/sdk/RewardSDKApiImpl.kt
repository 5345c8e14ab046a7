/*
 * Implements the reward SDK entry points: init stores the host context and dependencies and then
 * initializes SdkConfig, setLog switches logging on or off, and startLotteryPage opens the lottery
 * web page in LotteryWebViewActivity.
 */
package com.dorlelin.lottery.sdk

import android.content.Context

import com.dorlelin.lottery.sdk.common.SdkConfig
import com.dorlelin.lottery.sdk.lottery.ui.LotteryWebViewActivity

class RewardSDKApiImpl : RewardSDKApi {
    lateinit var context: Context
    lateinit var dependcies: Dependcies
    private val activityUrl = "https://bigwheel.example/#/act"
    private var logEnabled = false

    override fun init(context: Context, dependcies: Dependcies) {
        SdkConfig.log.log("init,dependcies=${dependcies},userId=${dependcies.userId},appkey=${dependcies.appKey}")
        this.dependcies = dependcies
        this.context = context
        SdkConfig.init(context)
    }

    override fun setLog(isOpen: Boolean) {
        logEnabled = isOpen
        SdkConfig.setLog(isOpen)
        SdkConfig.log.log("setLog,isOpen=${isOpen}")
    }

    override fun startLotteryPage() {
        SdkConfig.log.log("startLotteryPage")
        // Call init first: context is lateinit, so reading it before init throws
        // UninitializedPropertyAccessException.
        LotteryWebViewActivity.launch(context, activityUrl)
    }

}
