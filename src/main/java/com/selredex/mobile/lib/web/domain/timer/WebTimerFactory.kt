/*
 * Supplies a new system-clock timer on each call, with no sharing.
 */
package com.selredex.mobile.lib.web.domain.timer

object WebTimerFactory {
    fun createInstance(): WebTimer {
        return SystemWebTimer()
    }
}
