/*
 * Rate-limits online session checks with a timer: until the interval passes, the session is
 * assumed alive without asking the session service. The timer is not restarted here, so once the
 * interval has passed, every later call asks the service.
 */
package com.selredex.mobile.lib.web.domain

import com.selredex.mobile.lib.auth.session.domain.service.SessionService
import com.selredex.mobile.lib.web.domain.timer.WebTimer

open class WebSessionTimerUseCase(private val sessionService: SessionService,
                                  private val webTimer: WebTimer) {
    open fun startTimer() {
        webTimer.start()
    }

    open suspend fun isOnlineSessionAlive(): Boolean {
        if (isPastSessionCheckInterval()) {
            return sessionService.isSessionAlive()
        }
        return true
    }

    private fun isPastSessionCheckInterval(): Boolean {
        // The comparison is strict: 300000 ms elapsed still skips the check, and 300001 ms
        // triggers it.
        return webTimer.elapsedTime() > SESSION_CHECK_INTERVAL_IN_MS
    }

    companion object {
        private const val SESSION_CHECK_INTERVAL_IN_MS = 5 * 60 * 1000
    }
}
