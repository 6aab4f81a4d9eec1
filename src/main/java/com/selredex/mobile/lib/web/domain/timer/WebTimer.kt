/*
 * Contract for a restartable stopwatch that reports elapsed time as a Long.
 */
package com.selredex.mobile.lib.web.domain.timer

interface WebTimer {
    fun start()
    fun elapsedTime(): Long
}
