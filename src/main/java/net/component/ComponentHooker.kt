/*
 * Process-wide registry of hooks that are called with an activity in the order they were added.
 * The same hook added twice runs twice.
 */
package net.component

import android.app.Activity

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hooks that run on each activity before its onCreate, e.g. to set a component's proxy.
 */
object ComponentHooker {
    /**
     * Copy-on-write, so a hook added while another call is iterating is not seen by that pass and
     * causes no ConcurrentModificationException.
     */
    private val onCreateHooks = CopyOnWriteArrayList<(Activity) -> Unit>()

    fun addActivityOnCreateHook(hook: (Activity) -> Unit) {
        onCreateHooks.add(hook)
    }

    fun applyActivityOnCreateHook(activity: Activity) {
        for (hook in onCreateHooks) {
            hook(activity)
        }
    }
}
