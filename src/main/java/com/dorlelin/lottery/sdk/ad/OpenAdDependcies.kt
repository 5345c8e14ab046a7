/*
 * Dependcies implementation for the openadsdk rewarded video. It holds an AdSlot and a TTAdConfig,
 * which are either passed in or built by OpenAdHelper from codeId and appId in the secondary
 * constructor. openRewardAD initializes the ad SDK with the RewardSDK context and then shows a
 * rewarded video.
 */
package com.dorlelin.lottery.sdk.ad

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.dorlelin.lottery.sdk.Dependcies
import com.dorlelin.lottery.sdk.RewardSDK

private typealias ADCallback = Dependcies.ADCallback

open class OpenAdDependcies(
    private var userIds: String = "",
    override val appKey: String,
    private val adslot: AdSlot,
    private val ttAdConfig: TTAdConfig,
) : Dependcies {

    override var userId: String
        get() = userIds
        set(userIds) {
            this.userIds = userIds
        }

    constructor(
        userIds: String = "",
        appKey: String,
        appId: String,
        codeId: String,
    ) : this(
        userIds,
        appKey,
        OpenAdHelper.buildAdSolt(codeId),
        OpenAdHelper.buildConfig(appId)
    )

    override fun openRewardAD(context: Activity, callback: ADCallback) {
        // OpenAdHelper initializes the SDK only on the first call, so later opens keep the config
        // from that first call.
        OpenAdHelper.init(RewardSDK.INSTANCE().context, ttAdConfig)
        OpenAdHelper.showRewardVideo(context, callback, adslot)
    }

}
