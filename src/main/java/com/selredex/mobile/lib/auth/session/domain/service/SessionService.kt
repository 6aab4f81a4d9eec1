package com.selredex.mobile.lib.auth.session.domain.service

/**
 * Interface to define Session Service methods
 */
interface SessionService {
    /**
     * Checks whether the current session is still alive.
     *
     * @return True if session is alive, false otherwise.
     */
    suspend fun isSessionAlive(): Boolean
}
