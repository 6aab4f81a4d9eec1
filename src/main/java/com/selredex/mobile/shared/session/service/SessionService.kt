/*
 * Contract for asking the server whether the current session is still valid.
 */
package com.selredex.mobile.shared.session.service

interface SessionService {
    fun isSessionAlive(): Boolean
}
