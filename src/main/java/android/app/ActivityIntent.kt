/*
 * Hosts an AppCompat activity that relays its lifecycle, result, touch and menu callbacks to an
 * optional ComponentProxy held in the mutable proxy field. For most callbacks the base activity
 * runs first and the proxy is told afterwards. For back and up navigation the proxy is asked first
 * and may consume the event. While proxy is null, or after unhookProxy clears it, every callback
 * behaves like the plain base activity.
 */
package android.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.external.KeepSource_LibBase

import net.component.ComponentProxy
import net.component.IComponent

/**
 * 将生命周期回调转发给 ComponentProxy 的 activity
 */
@KeepSource_LibBase
open class `Activity$Intent` : BaseActivity(), IComponent {

    /**
     * component proxy
     */
    var proxy: ComponentProxy? = null

    /**
     * Lets the proxy swap in a different base context before it is attached; with no proxy, or a
     * null return, the incoming context is kept. This runs before onCreate, so the proxy must
     * already be assigned for it to have any effect.
     */
    override fun attachBaseContext(newBase: Context?) {
        var base = newBase
        base = proxy?.onAttachBaseContext(base) ?: base
        super.attachBaseContext(base)
    }

    /**
     * Clearing the reference turns every forwarding call below into a no-op, so the activity falls
     * back to default behaviour.
     */
    override fun unhookProxy() {
        this.proxy = null
    }

    override fun getActivity(): AppCompatActivity {
        return this
    }

    override fun getComponentContext(): Context {
        return this
    }

    /**
     * The proxy only observes the event: its return value is ignored, and super's result decides
     * whether the touch was consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        proxy?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun finishSelf() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        proxy?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        proxy?.onAttachFragment(fragment)
    }

    override fun onBackPressed() {
        // A proxy returning true consumes the press; false, or null when no proxy is set, falls
        // through to the default back handling.
        if (proxy?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxy?.onConfigurationChanged(newConfig)
    }

    /**
     * Super runs first, so BaseActivity's hooks and the AppCompat setup are done before the
     * proxy's onCreate sees the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proxy?.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val shown = super.onCreateOptionsMenu(menu)
        // The proxy decides when set; with no proxy the default result from super stands.
        return proxy?.onCreateOptionsMenu(menu) ?: shown
    }

    override fun onDestroy() {
        // The proxy is notified after super has torn down, but it is not cleared here; call
        // unhookProxy to drop the reference.
        super.onDestroy()
        proxy?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        proxy?.onNewIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val handled = super.onOptionsItemSelected(item)
        // Super still runs; the proxy's answer wins when set, else super's result stands.
        return proxy?.onOptionsItemSelected(item) ?: handled
    }

    override fun onPause() {
        super.onPause()
        proxy?.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        proxy?.onPostCreate(savedInstanceState, persistentState)
    }

    override fun onPostResume() {
        super.onPostResume()
        proxy?.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        proxy?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        super.onRestart()
        proxy?.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        proxy?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * BaseActivity logs the resume inside super, so the log entry comes before the proxy's
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        proxy?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Every activity saves through this one; the persistable save reaches it from super.
        proxy?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        proxy?.onStart()
    }

    override fun onStop() {
        super.onStop()
        proxy?.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Unlike onOptionsItemSelected, the proxy is asked first, and super is skipped entirely
        // when it returns true.
        if (proxy?.onSupportNavigateUp() == true) {
            return true
        }
        return super.onSupportNavigateUp()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        proxy?.onTrimMemory(level)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        proxy?.onUserInteraction()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        proxy?.onUserLeaveHint()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        proxy?.onWindowFocusChanged(hasFocus)
    }

    override fun setWindowBackgroundDrawable(drawable: Drawable) {
        window.setBackgroundDrawable(drawable)
    }

    /**
     * Only bits set in mask change; for example, flags 0 with mask FLAG_KEEP_SCREEN_ON clears that
     * flag and leaves the others as they were.
     */
    override fun setWindowFlags(flags: Int, mask: Int) {
        window.setFlags(flags, mask)
    }

    /**
     * Delegates unchanged to the base implementation; nothing is forwarded to the proxy here.
     */
    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
    }

    companion object {
        private const val TAG = "hx.component"
    }

}
