package com.selredex.mobile.lib.auth.session.data.timer

import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.tasks.domain.JobScheduler

/**
 * This timer provides a way to pause and resume the token session timeout.
 *
 * When the timeout has run out, the session and the stored token are cleared.
 */
@LogCtrl(module = LogModule.LOGIN)
object CachedTokenSessionTimer {

    /**
     * Remaining milliseconds captured by pauseDelay; null when no paused time is held or after a
     * reset.
     */
    var delayTimeLeft: Long? = null
    private var startTime: Long? = null
    private var timeElapsed = 0L
    private val logger: Logger = getLogger()

    @JvmStatic
    fun runWithDelay(
        delay: Long,
        jobScheduler: JobScheduler
    ) {
        logger.atAnalytics().log(AppBehaviorLogEvent.Login.tokenTimerStarted)

        startTime = System.currentTimeMillis()
        scheduleJob(delay, jobScheduler)
    }

    fun pauseDelay(
        sessionStorage: SessionStorage,
        tokenStorage: TokenStorage,
        jobScheduler: JobScheduler
    ) {
        // Does nothing when no timer has been started since the last reset or pause.
        startTime?.let {
            val safeStartTime = it

            // The pending job is cancelled before deciding, so an expired session is cleared here
            // rather than by the job.
            cancelJob(jobScheduler)
            val updatedDelayTime = updateDelayTime(safeStartTime)
            if (updatedDelayTime <= 0) {
                resetSession(sessionStorage, tokenStorage)
            } else {
                delayTimeLeft = updatedDelayTime
            }
        }
    }

    fun handleJob(
        sessionStorage: SessionStorage,
        tokenStorage: TokenStorage
    ) = resetSession(sessionStorage, tokenStorage)

    private fun updateDelayTime(startTime: Long): Long {
        val currentTime = System.currentTimeMillis()
        // Time since the last runWithDelay call is added on top of the time accumulated by
        // earlier pauses.
        val totalElapsedTime = timeElapsed + (currentTime - startTime)
        timeElapsed = totalElapsedTime
        // The run is counted, so a second pause before the next run adds nothing.
        this.startTime = null
        // Always measured against the fixed 30-minute limit, not the delay that was scheduled;
        // e.g. 10 minutes elapsed leaves 1,200,000 ms.
        return TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS - timeElapsed
    }

    private fun resetSession(
        sessionStorage: SessionStorage,
        tokenStorage: TokenStorage
    ) {
        sessionStorage.token = ""
        sessionStorage.accountId = ""
        // Dropping the cipher initializer along with the token means a later session has to set it
        // up again.
        CipherStorage.getInstance().setCipherInitializer(null)
        tokenStorage.clearToken()
        delayTimeLeft = null
        startTime = null
        // Clearing all timer state lets the next runWithDelay start from zero.
        timeElapsed = 0L
    }

    private fun scheduleJob(timeToExecuteInMillis: Long, jobScheduler: JobScheduler) {
        jobScheduler.scheduleJob(timeToExecuteInMillis)
    }

    private fun cancelJob(jobScheduler: JobScheduler) {
        jobScheduler.cancelJob()
    }

    /**
     * 1000 * 60 * 30 = 1,800,000 ms.
     */
    const val TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS = 1000L * 60L * 30 // 30 minutes
}
