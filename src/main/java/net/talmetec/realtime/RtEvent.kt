/*
 * Builds realtime analytics events, each holding a numeric id, a name derived from that id and a
 * parameter set. The constructor is private, so the three companion factories (ad behaviour, page
 * display and retention) are the only way to create one. Each factory pre-fills the keys for its
 * category, and source-only IntDef annotations restrict which ids it accepts. Extra parameters can
 * be chained with with(), and toJsonString() flattens the parameters plus the event name into one
 * JSON object.
 */
package net.talmetec.realtime

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

import net.talmetec.EventParams

import org.json.JSONObject

class RtEvent private constructor(val eventId: Int, val eventName: String, val eventParams:EventParams) {

    /**
     * Takes the parameters as JSON and adds the name under "k1"; e.g. ofRetention(999000) gives an
     * object whose "k1" is "RT_999000".
     */
    fun toJsonString(): String {
        val json = eventParams.asJson()
        json.put(KEY_EVENT_NAME, eventName)
        return json.toString()
    }

    override fun toString(): String {
        return super.toString()
    }

    /**
     * Ignores what EventParams.with returns and hands back this same event, so chained calls all
     * act on one RtEvent.
     */
    fun with(key: String, value: String): RtEvent {
        eventParams.with(key, value)
        return this
    }

    /**
     * Lint-only check (source retention) limiting ofAdBehavior's placement to the three placement
     * ids; nothing is enforced at runtime.
     */
    @IntDef(value = [
        AD_PLACEMENT_INT,
        AD_PLACEMENT_INT_HALF,
        AD_PLACEMENT_SPLASH
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class AdRtPlacements

    /**
     * The event ids ofAdBehavior accepts.
     */
    @IntDef(value = [
        RT_AD_BEHAVIOR_LOAD_REQUEST,
        RT_AD_BEHAVIOR_LOAD_RETURN,
        RT_AD_BEHAVIOR_LOAD_FILL,
        RT_AD_BEHAVIOR_LOAD_ERROR,
        RT_AD_BEHAVIOR_IMPRESSION,
        RT_AD_BEHAVIOR_CLICK
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class RtAdBehavior

    /**
     * ofPageBehavior accepts only the page-show id.
     */
    @IntDef(value = [RT_PAGE_BEHAVIOR_SHOW])
    @Retention(AnnotationRetention.SOURCE)
    annotation class RtPageBehavior

    /**
     * The event ids ofRetention accepts.
     */
    @IntDef(value = [
        RT_RETENTION_0,
        RT_RETENTION_2M,
        RT_RETENTION_5M,
        RT_RETENTION_30M,
        RT_RETENTION_15M,
        RT_RETENTION_1H,
        RT_RETENTION_2H,
        RT_RETENTION_6H
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class RtRetentionType

    companion object {
        /**
         * Because toJsonString puts the name last and JSONObject.put replaces existing keys, any
         * parameter stored under "k1" is overwritten.
         */
        const val KEY_EVENT_NAME = "k1"
        const val KEY_PLACEMENT = "k2"
        const val KEY_AD_UNIT_ID = "k3"

        const val KEY_PAGE_NAME = "k4"

        const val KEY_CATEGORY = "k5"
        const val KEY_TYPE = "k6"

        /**
         * Decimal id prefixed with "RT_", e.g. 888010 becomes "RT_888010".
         */
        internal fun eventNameOf(eventId: Int): String {
            return "RT_$eventId"
        }

        ///////////////////////////////////////////
        //                                       //
        // 广告从请求到回填到点击到展示的固有逻辑      //
        //                                       //
        ///////////////////////////////////////////

        /* KEY_PLACEMENT = XXXX: (XXXX) */

        // 开屏页
        const val AD_PLACEMENT_SPLASH = 886003

        // 首页插屏
        const val AD_PLACEMENT_INT = 886001

        // 暂停半屏插屏
        const val AD_PLACEMENT_INT_HALF = 886002


        /* RT_888010: 广告 - 请求 */

        /**
         * KEY_PLACEMENT: 广告位
         * KEY_AD_UNIT_ID: adUnitId
         */
        const val RT_AD_BEHAVIOR_LOAD_REQUEST = 888010

        /* 888_0xx 范围 均与 广告 - 发起动作 KEY_PLACEMENT / KEY_AD_UNIT_ID 相似 */

        /* RT_888020: 广告 - 回填 */
        const val RT_AD_BEHAVIOR_LOAD_RETURN = 888020

        /* RT_888021: 广告 - 回填成功 */
        const val RT_AD_BEHAVIOR_LOAD_FILL = 888021

        /* RT_888022: 广告 - 回填失败 */
        const val RT_AD_BEHAVIOR_LOAD_ERROR = 888022

        /* RT_888030: 广告 - 展示 */
        const val RT_AD_BEHAVIOR_IMPRESSION = 888030

        /* RT_888040: 广告 - 点击 */
        const val RT_AD_BEHAVIOR_CLICK = 888040

        /**
         * Both keys are always written; a null ad unit id, as for load requests, becomes an empty
         * string rather than leaving the key out.
         */
        @JvmStatic
        fun ofAdBehavior(@RtAdBehavior eventId:Int, @AdRtPlacements placement: Int, targetAdUnitId: String? = null): RtEvent {
            return RtEvent(eventId, eventNameOf(eventId), EventParams()
                .with(KEY_PLACEMENT, placement)
                .with(KEY_AD_UNIT_ID, targetAdUnitId ?: ""))//请求事件无法记录 AdUnitId
        }

        ///////////////////////////////////////////
        //                                       //
        // UI 页面逻辑                            //
        //                                       //
        ///////////////////////////////////////////

        /* Key_PAGE_NAME = XXXX: (XXXX) */

        // 开屏
        const val RT_PAGE_SPLASH = "splash"

        // 场景开始页
        const val RT_PAGE_SCENE_START = "scene_start"

        // 锁屏页
        const val RT_PAGE_LOCKER = "locker"

        // 场景结果页
        const val RT_PAGE_SCENE_RESULT = "scene_result"

        // 主页
        const val RT_PAGE_MAIN = "main"

        /* RT_900001: 功能逻辑 - 页面显示 */
        /**
         * @param KEY_PAGE_NAME 页面名称
         */
        const val RT_PAGE_BEHAVIOR_SHOW = 900001

        /**
         * Sets only KEY_PAGE_NAME; any string is accepted, not just the RT_PAGE_* names.
         */
        @JvmStatic
        fun ofPageBehavior(@RtPageBehavior eventId:Int, pageName: String): RtEvent {
            return RtEvent(eventId, eventNameOf(eventId), EventParams().with(KEY_PAGE_NAME, pageName))
        }

        ///////////////////////////////////////////
        //                                       //
        // 次留逻辑                               //
        //                                       //
        ///////////////////////////////////////////

        /* 无专属字段 */

        /* RT_RETENTION_0: 留存（0天） */
        const val RT_RETENTION_0 = 999000

        /* RT_RETENTION_2M: 留存（2分钟） */
        const val RT_RETENTION_2M = 999001

        /* RT_RETENTION_5M: 留存（5分钟） */
        const val RT_RETENTION_5M = 999002

        /* RT_RETENTION_30M: 留存（30分钟） */
        const val RT_RETENTION_30M = 999003

        /* RT_RETENTION_15M: 留存（15分钟） */
        const val RT_RETENTION_15M = 999004

        /* RT_RETENTION_1H: 留存（1小时） */
        const val RT_RETENTION_1H = 999005

        /* RT_RETENTION_2H: 留存（2小时） */
        const val RT_RETENTION_2H = 999006

        /* RT_RETENTION_6H: 留存（6小时） */
        const val RT_RETENTION_6H = 999007

        /**
         * Retention events have no parameters; their only JSON entry is the name added by
         * toJsonString.
         */
        @JvmStatic
        fun ofRetention(@RtRetentionType eventId:Int): RtEvent {
            return RtEvent(eventId, eventNameOf(eventId), EventParams())
        }

    }
}
