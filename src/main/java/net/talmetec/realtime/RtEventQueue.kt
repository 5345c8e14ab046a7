/*
 * Puts each event's JSON in pending. Once init has created the single worker thread, that thread
 * polls the queue until it is empty, logging each JSON and appending it to sent. Every send, and
 * init itself, schedules a drain; a drain that finds nothing simply ends.
 */
package net.talmetec.realtime

import android.util.Log

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

/**
 * Sends real-time events in order on one background thread; events sent before init() wait
 * in the queue until it runs.
 */
object RtEventQueue {
    private const val TAG = "RtEventQueue"

    /** The JSON of each event not yet sent. */
    val pending = LinkedBlockingQueue<String>()

    /** The JSON of each event sent, oldest first. */
    val sent: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    private var executor: ExecutorService? = null

    @Synchronized
    fun init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
            drain()
        }
    }

    fun send(event: RtEvent) {
        pending.offer(event.toJsonString())
        drain()
    }

    @Synchronized
    private fun drain() {
        // Before init there is no worker, so the event waits in pending until init runs its drain.
        val worker = executor ?: return
        worker.execute {
            while (true) {
                val json = pending.poll() ?: break
                Log.d(TAG, json)
                sent.add(json)
            }
        }
    }
}
