/*
 * A thin adapter: every call goes to the CachedTokenSessionTimer object, which holds the scheduled
 * job and the saved remaining time. All instances of this class therefore drive one shared timer.
 * The storages are only passed on for clearing.
 */
package com.selredex.mobile.lib.auth.session.data.timer

import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTimer
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.tasks.domain.JobScheduler

/**
 * A [SessionTimer] on [CachedTokenSessionTimer]: when it runs out, the session and [tokenStorage]'s
 * token are cleared (by the scheduled job).
 */
class TokenSessionTimer(
    private val sessionStorage: SessionStorage,
    private val tokenStorage: TokenStorage,
    private val jobScheduler: JobScheduler,
) : SessionTimer {

    override fun run() {
        // Resumes from the remaining time saved by a pause, otherwise starts a full 30 minutes.
        val timeToExpireToken = CachedTokenSessionTimer.delayTimeLeft
            ?: CachedTokenSessionTimer.TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS
        CachedTokenSessionTimer.runWithDelay(timeToExpireToken, jobScheduler)
    }

    override fun pause() {
        CachedTokenSessionTimer.pauseDelay(sessionStorage, tokenStorage, jobScheduler)
    }

    override fun clear() {
        // Calls handleJob directly instead of scheduling, so the session and token are cleared at
        // once.
        CachedTokenSessionTimer.handleJob(sessionStorage, tokenStorage)
    }
}
