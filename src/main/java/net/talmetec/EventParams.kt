/*
 * Builds an event's parameters as a JSON object. Each with or reason call changes it in place and
 * returns it, so the calls can be chained.
 */
package net.talmetec

import org.json.JSONObject

/**
 * The parameters of one logged event; the with/reason calls add to this same object.
 */
class EventParams() {
    private val json = JSONObject()

    constructor(key: String, value: String) : this() {
        with(key, value)
    }

    fun reason(reason: String): EventParams = with(KEY_REASON, reason)

    fun with(key: String, value: String): EventParams {
        // Putting a key again replaces its earlier value, so after two reason calls only the last
        // reason is kept.
        json.put(key, value)
        return this
    }

    fun with(key: String, value: Int): EventParams {
        json.put(key, value)
        return this
    }

    /**
     * A copy, so that what a caller puts into it does not change these params.
     */
    fun asJson(): JSONObject = JSONObject(json.toString())

    override fun toString(): String = json.toString()

    companion object {
        const val KEY_REASON = "reason"
    }
}
