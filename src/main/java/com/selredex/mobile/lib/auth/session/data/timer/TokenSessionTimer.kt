package com.selredex.mobile.lib.auth.session.data.timer

import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTimer
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.tasks.domain.JobScheduler

/**
 * Runs, pauses and clears the token countdown kept in [CachedTokenSessionTimer]; the scheduled
 * job clears the session when the time is up.
 */
class TokenSessionTimer(
    private val sessionStorage: SessionStorage,
    private val tokenStorage: TokenStorage,
    private val jobScheduler: JobScheduler
) : SessionTimer {

    override fun run() {
        // Resumes from the time a pause left, else starts the full 30 minutes; with no session
        // token there is nothing to expire.
        val timeToExpireToken = CachedTokenSessionTimer.delayTimeLeft
            ?: CachedTokenSessionTimer.TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS
        if (sessionStorage.token.isNotEmpty()) {
            CachedTokenSessionTimer.runWithDelay(timeToExpireToken, jobScheduler)
        }
    }

    override fun pause() {
        CachedTokenSessionTimer.pauseDelay(sessionStorage, tokenStorage, jobScheduler)
    }

    override fun clear() {
        CachedTokenSessionTimer.handleJob(sessionStorage, tokenStorage)
    }
}
