/*
 * Base activity that applies a component hook and a screen fix on creation, and reports pause and
 * resume events to the app's event logger.
 */
package android.app

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.external.KeepSource_LibBase

import net.talrolor.BaseApp
import net.component.ComponentHooker
import net.component.FixScreenUtil

@KeepSource_LibBase
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both adjustments run before super.onCreate, so they take effect before AppCompat sets up
        // the activity.
        ComponentHooker.applyActivityOnCreateHook(this)
        FixScreenUtil.fixOnCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        BaseApp.get().eventLogger.logActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        BaseApp.get().eventLogger.logActivityResume(this)
    }

}
