/*
 * Implemented by TokenSessionTimer, which delegates every call to one shared
 * CachedTokenSessionTimer.
 */
package com.selredex.mobile.lib.auth.session.domain.timer

/**
 * The session token's 30-minute timer: [run] starts (or resumes) it, [pause] keeps the time left,
 * [clear] ends the session now.
 */
interface SessionTimer {

    fun run()

    fun pause()

    fun clear()
}
