/*
 * Exposes lock-screen settings as properties read fresh on every access, with no caching.
 * Intervals and the keyguard flag come from RemoteProxy with local defaults, the last red-packet
 * popup time is kept locally in AppSettings, and the enabled state comes from AliveManager.
 */
package screen.locker.settings

import com.daldania.lock.AliveManager

import net.cloud.RemoteProxy
import net.brisarex.minutesMillis
import net.settings.AppSettings

object ScreenLockerSettings {
    //是否开启锁屏
    const val KEY_ENABLED = "dd_ena"
    const val ENABLED_DEFAULT = 1

    //红包消息弹窗的上次时间
    const val KEY_RED_PACKET_POPUP_TIME = "dd_rp_pptime"

    //红包弹窗间隔时长，默认半小时
    private const val KEY_RED_PACKET_POPUP_INTERVAL = "ext_dd_rp_ppint"

    //广告加载间隔时长，默认1分钟
    private const val KEY_AD_POPULATE_INTERVAL = "ext_dd_alint"
    private const val KEY_AD_EXPIRE_INTERVAL = "ext_dd_aexpint"

    //是否退出锁屏时，同步解锁系统锁屏
    private const val KEY_DISMISS_WITH_SYSTEM_KEYGUARD = "ext_dd_dwsk"

    val isEnabled: Boolean
        get() = AliveManager.isOpenLock

    //红包弹窗间隔时长
    val redPacketPopupInterval: Long
        get() = RemoteProxy.readLong(KEY_RED_PACKET_POPUP_INTERVAL, minutesMillis(30))

    /**
     * Stored locally rather than remotely, and reads 0 until first written.
     */
    var lastRedPacketPopupTime: Long
        get() = AppSettings.app.readLong(KEY_RED_PACKET_POPUP_TIME, 0L)
        set(time) {
            AppSettings.app.writeLong(KEY_RED_PACKET_POPUP_TIME, time)
        }

    //广告重新加载间隔时长
    val adPopulateInterval: Long
        get() = RemoteProxy.readLong(KEY_AD_POPULATE_INTERVAL, minutesMillis(1))

    /**
     * In milliseconds; 45 minutes (2,700,000 ms) when the remote key is unset.
     */
    val adExpireInterval: Long
        get() = RemoteProxy.readLong(KEY_AD_EXPIRE_INTERVAL, minutesMillis(45))

    //是否退出锁屏时，同步解锁系统锁屏
    val isDismissWithSystemKeyguard: Boolean
        get() = (1 == RemoteProxy.readInt(KEY_DISMISS_WITH_SYSTEM_KEYGUARD, 0))
}
