/*
 * Holds values for the whole process in a concurrent map; removing an absent key does nothing.
 */
package net.talrolor

import java.util.concurrent.ConcurrentHashMap

/**
 * Data kept in memory for the life of the process.
 */
object ApplicationDataIsland {
    private val data = ConcurrentHashMap<String, Any>()

    fun remove(key: String) {
        data.remove(key)
    }
}
