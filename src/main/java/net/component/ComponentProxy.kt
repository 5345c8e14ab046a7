/*
 * Open base class whose hooks mirror activity callbacks. Each hook is a no-op or returns a neutral
 * default, so a subclass overrides only what it needs. It holds the IComponent it serves and
 * reaches the activity through it.
 */
package net.component

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.Window

import androidx.fragment.app.Fragment

/**
 * Receives the lifecycle of the activity it is set on (`Activity$Intent.proxy`); each hook does
 * nothing unless a subclass overrides it.
 */
open class ComponentProxy(val component: IComponent) {

    /**
     * Read through component on every access, so it gives the current activity's window each time.
     */
    val window: Window
        get() = component.getActivity().window

    /**
     * Returns the base context unchanged, including when it is null.
     */
    open fun onAttachBaseContext(base: Context?): Context? = base
    /**
     * This hook has no return value, so a proxy can observe touches but cannot consume them.
     */
    open fun dispatchTouchEvent(ev: MotionEvent) {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onAttachFragment(fragment: Fragment) {}
    /** True when the proxy has handled back and the activity's default is skipped. */
    open fun onBackPressed(): Boolean = false
    open fun onConfigurationChanged(newConfig: Configuration) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onCreateOptionsMenu(menu: Menu?): Boolean = false
    open fun onDestroy() {}
    open fun onNewIntent(intent: Intent?) {}
    open fun onOptionsItemSelected(item: MenuItem?): Boolean = false
    open fun onPause() {}
    open fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {}
    open fun onPostResume() {}
    /**
     * grantResults lines up index by index with permissions, as in the activity callback.
     */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
    open fun onRestart() {}
    open fun onRestoreInstanceState(savedInstanceState: Bundle?) {}
    open fun onResume() {}
    open fun onSaveInstanceState(outState: Bundle?) {}
    open fun onStart() {}
    open fun onStop() {}
    /** True when the proxy has handled up navigation. */
    open fun onSupportNavigateUp(): Boolean = false
    /**
     * level is one of the ComponentCallbacks2 trim levels that the system passes in.
     */
    open fun onTrimMemory(level: Int) {}
    open fun onUserInteraction() {}
    open fun onUserLeaveHint() {}
    open fun onWindowFocusChanged(hasFocus: Boolean) {}
}
