/*
 * Listens to the screen monitor and turns its screen-off into onScreenOffAlways(true) and its
 * screen-on into onScreenOnAlways; user present is ignored here.
 */
package net.talrolor

import com.daldania.lock.helper.LockEventHelper
import com.main.ScreenMonitor

/**
 * Passes the screen monitor's screen-off and screen-on to the lock events; user present reaches
 * them through the lock's own observer.
 */
internal class ScreenLockEventForwarder : ScreenMonitor.Listener {
    override fun onScreenOff() {
        LockEventHelper.onScreenOffAlways(true)
    }

    override fun onScreenOn() {
        LockEventHelper.onScreenOnAlways()
    }

    override fun onUserPresent() {
    }
}
