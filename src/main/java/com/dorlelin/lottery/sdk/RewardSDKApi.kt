/*
 * The public surface of the SDK, with no implementation here; setLog takes a plain flag that turns
 * logging on or off.
 */
package com.dorlelin.lottery.sdk

import android.content.Context

/**
 * The lottery page SDK: init with the app's Dependcies, then startLotteryPage opens the page.
 */
interface RewardSDKApi {
    fun init(context: Context, dependcies: Dependcies)
    fun setLog(isOpen: Boolean)
    fun startLotteryPage()
}
