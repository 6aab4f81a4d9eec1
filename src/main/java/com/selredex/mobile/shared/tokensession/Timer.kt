/*
 * Drives the shared TokenSessionTimer object for one storage and scheduler pair: run schedules
 * token expiry only while a token is stored, pause cancels the job and banks elapsed time, and
 * clear drops the token and timer state.
 */
package com.selredex.mobile.shared.tokensession

import com.selredex.mobile.shared.jobscheduler.providers.interfaces.JobScheduler
import com.selredex.mobile.shared.session.SessionStorage

class Timer(private val sessionStorage: SessionStorage,
            private val jobScheduler: JobScheduler): SessionTimer {

    override fun run() {
        // Resumes with the time left after a pause, or the full 1800000 ms on a fresh session.
        val timeToExpireToken = TokenSessionTimer.delayTimeLeft
                ?: TokenSessionTimer.TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS

        if (sessionStorage.token.isNotEmpty()) {
            TokenSessionTimer.runWithDelay(timeToExpireToken, jobScheduler)
        }

    }

    override fun pause() {
        TokenSessionTimer.pauseDelay(sessionStorage, jobScheduler)
    }

    override fun clear() {
        TokenSessionTimer.handleJob(sessionStorage)
    }
}
