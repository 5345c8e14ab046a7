/*
 * Converts minutes to milliseconds in Long arithmetic, e.g. 3 gives 180000.
 */
package net.brisarex

fun minutesMillis(minutes: Int): Long = minutes * 60_000L
