/*
 * Answers whether a session exists by checking the stored token, with createInstance wiring in the
 * default storage.
 */
package com.selredex.mobile.shared.session.helper

import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.SessionStorageFactory

class SessionHelper(
    private val sessionStorage: SessionStorage
) {
    companion object {
        fun createInstance(): SessionHelper {
            return SessionHelper(
                SessionStorageFactory.createInstance()
            )
        }
    }

    fun hasSession(): Boolean {
        // Any non-empty token counts; the server is not asked.
        return sessionStorage.token.isNotEmpty()
    }
}
