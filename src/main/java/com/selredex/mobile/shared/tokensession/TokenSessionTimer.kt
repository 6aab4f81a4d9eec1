package com.selredex.mobile.shared.tokensession

import com.selredex.mobile.shared.jobscheduler.providers.interfaces.JobScheduler
import com.selredex.mobile.shared.session.SessionStorage

object TokenSessionTimer {


    const val TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS = 1_800_000L //30 Minutes

    private var timeElapsed = 0L
    private var startTime: Long? = null

    var delayTimeLeft: Long? = null

    @JvmStatic
    fun runWithDelay(delay: Long, jobScheduler: JobScheduler) {
        startTime = System.currentTimeMillis()
        scheduleJob(delay, jobScheduler)
    }

    fun pauseDelay(sessionStorage: SessionStorage, jobScheduler: JobScheduler) {
        // Does nothing if no run was started since the last reset or pause.
        startTime?.let {
            cancelJob(jobScheduler)
            val timeLeft = updateDelayTime(it)
            // The window has already passed, so the token is cleared now and not on a later
            // resume.
            if (timeLeft <= 0) { //time left has passed, need to clear token and time
                resetSession(sessionStorage)
            } else {
                delayTimeLeft = timeLeft
            }
        }
    }

    fun handleJob(sessionStorage: SessionStorage) {
        resetSession(sessionStorage)
    }

    /**
     * Remaining time is always measured against the full 30 minutes, not against the delay passed
     * to runWithDelay.
     */
    private fun updateDelayTime(startTime: Long) : Long {
        val currentTime = System.currentTimeMillis()
        // Adds now minus startTime to timeElapsed, keeping time from earlier runs; e.g. a start at
        // 0 and a pause at 600000 leaves 1200000 ms.
        timeElapsed += currentTime - startTime
        // The run is counted, so a second pause before the next run adds nothing.
        this.startTime = null
        return TIME_FOR_CLEARING_TOKEN_SESSION_IN_MILLISECONDS - timeElapsed
    }

    /**
     * Empties the token and resets all timing state, so the next run starts a full window.
     */
    private fun resetSession(sessionStorage: SessionStorage) {
        sessionStorage.token = ""
        delayTimeLeft = null
        startTime = null
        timeElapsed = 0L
    }

    /**
     * Reuses one request code, so there is only one pending token job at a time.
     */
    private fun scheduleJob(timeToExecuteInMillis: Long, jobScheduler: JobScheduler) {
        jobScheduler.scheduleJob(REQUEST_CODE_JOB_SCHEDULER_TOKEN_SESSION_TIMER, timeToExecuteInMillis)

    }

    private fun cancelJob(jobScheduler: JobScheduler) {
        jobScheduler.cancelJob(REQUEST_CODE_JOB_SCHEDULER_TOKEN_SESSION_TIMER)
    }
}
