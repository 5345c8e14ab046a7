/*
 * Dependcies implementation for the com.qq.e rewarded video library: it holds the app and
 * placement ids and hands openRewardAD to GDTAdHelper.showAd, while userId reads and writes the
 * userIds property.
 */
package com.dorlelin.lottery.sdk.ad

import android.app.Activity

import com.dorlelin.lottery.sdk.Dependcies

open class GDTAdDependcies(
    var userIds: String = "",
    override val appKey: String,
    val appId: String,
    val postId: String,
) : Dependcies {
    override var userId: String
        get() = userIds
        set(userIds) {
            this.userIds = userIds
        }

    override fun openRewardAD(context: Activity, callback: Dependcies.ADCallback) {
        GDTAdHelper.showAd(context, appId, postId, callback)
    }
}
