/*
 * Runnable that removes its given key from ApplicationDataIsland when run.
 */
package net.talrolor

internal class RemoveKeyTask(private val key:String) : Runnable {
    override fun run() {
        ApplicationDataIsland.remove(key)
    }
}
