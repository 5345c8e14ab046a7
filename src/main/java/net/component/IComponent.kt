/*
 * Lists what a proxy may ask of its activity: to unhook the proxy, to get the activity or its
 * context, to finish it, or to set the window background and flags.
 */
package net.component

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity side of a component: what a ComponentProxy may ask of the activity it serves.
 */
interface IComponent {
    fun unhookProxy()
    fun getActivity(): AppCompatActivity
    fun getComponentContext(): Context
    fun finishSelf()
    fun setWindowBackgroundDrawable(drawable: Drawable)
    fun setWindowFlags(flags: Int, mask: Int)
}
