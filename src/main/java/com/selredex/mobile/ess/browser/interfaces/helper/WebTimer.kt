package com.selredex.mobile.ess.browser.interfaces.helper

/**
 * Abstraction over a stopwatch so elapsed time can be substituted.
 */
interface WebTimer {
    fun start()
    fun elapsedTime(): Long
}
