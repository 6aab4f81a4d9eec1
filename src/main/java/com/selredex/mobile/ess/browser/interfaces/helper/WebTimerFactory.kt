package com.selredex.mobile.ess.browser.interfaces.helper

/**
 * Always returns a new SystemWebTimer; instances are never shared.
 */
object WebTimerFactory {
    fun createInstance(): WebTimer {
        return SystemWebTimer()
    }
}
