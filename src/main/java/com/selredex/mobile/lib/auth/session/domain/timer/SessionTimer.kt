package com.selredex.mobile.lib.auth.session.domain.timer

/**
 * The session token's countdown: started (or resumed) when the app leaves the screen, paused
 * while it is shown, cleared when it runs out.
 */
interface SessionTimer {
    fun run()
    fun pause()
    fun clear()
}
