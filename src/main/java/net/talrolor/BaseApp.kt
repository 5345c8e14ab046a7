/*
 * Base application that holds process-wide objects (event logger, event bus and task pool),
 * reachable from anywhere through BaseApp.get(). The instance is published in attachBaseContext,
 * which runs before onCreate. onCreate then calls onInit, which starts the realtime event queue
 * and registers screen-lock forwarding only in the main process.
 */
package net.talrolor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.CallSuper

import com.main.ScreenMonitor

import net.talmetec.DummyEventLogger
import net.talmetec.EventLogger
import net.talmetec.realtime.RtEventQueue
import net.brisarex.TaskPool
import net.brisarex.bus.EventBusWrapper
import net.brisarex.utils.CommonUtils

abstract class BaseApp : Application() {

    /* ***************************** instance ***************************** */

    var eventLogger: EventLogger = DummyEventLogger() //默认初始化为记录器

    val bus: EventBusWrapper = EventBusWrapper()

    val taskPool = TaskPool()

    /* ***************************** onApplicationCreated ***************************** */

    companion object {
        // Reading this before attachBaseContext runs throws, since it is lateinit.
        lateinit var instance: BaseApp
        fun get(): BaseApp {
            return instance
        }

        var onSplashStartHome:((activity: Activity)->Boolean)? = null
    }

    override fun attachBaseContext(base: Context?) {
        instance = this
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        onInit()
    }


    /**
     * Overrides must call super, or the main-process queue and screen-monitor setup is skipped.
     */
    @CallSuper
    protected open fun onInit() {
        if (CommonUtils.isMainProcess(this)) {// 判断是主进程
            RtEventQueue.init()

            ScreenMonitor.getInstance().register(
                ScreenLockEventForwarder()
                , null)
        }
    }


    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
    }

}
