/*
 * Base component built on ComponentProxy that grabs the shared logger and task pool and makes the
 * window's decor view its layout container root.
 */
package net.brisarex

import android.annotation.SuppressLint
import android.view.View

import kotlinx.android.extensions.LayoutContainer

import net.talrolor.BaseApp
import net.component.ComponentProxy
import net.component.IComponent

@SuppressLint("Registered")
abstract class AbsComponent(component:IComponent) : ComponentProxy(component), LayoutContainer {
    /**
     * Read at construction, so BaseApp.instance must already be set or the lateinit access throws.
     */
    protected val eventLogger = BaseApp.get().eventLogger
    protected val taskPool = BaseApp.get().taskPool

    override val containerView: View?
        get() = window.decorView
}
