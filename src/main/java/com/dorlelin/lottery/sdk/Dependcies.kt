/*
 * A Kotlin interface that the host app implements and passes to RewardSDKApi.init; userId is a
 * var, so the implementation must provide a setter as well as a getter.
 */
package com.dorlelin.lottery.sdk

import android.app.Activity

/**
 * What the lottery page needs from the app: the app key and user id it answers getUserId with,
 * and the reward video it plays for openRewardAD.
 */
interface Dependcies {
    val appKey: String
    var userId: String

    /**
     * Plays one reward video in context and reports it to callback: onAdShow when it shows, then
     * onWatchAdComplete when it was watched through or onWatchAdCancel when it was not.
     */
    fun openRewardAD(context: Activity, callback: ADCallback)

    /**
     * Three separate callbacks let the caller tell an ad that was shown and then cancelled from
     * one that was watched to the end.
     */
    interface ADCallback {
        fun onAdShow()
        fun onWatchAdComplete()
        fun onWatchAdCancel()
    }
}
