/*
 * The three checks run in order and stop at the first one that fails, so isSessionExpired is asked
 * only for a logged-in session that holds a token. The Factory gives Java callers an instance
 * wired to the storage from SessionStorageFactory.
 */
package com.selredex.mobile.lib.auth.token.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage

/**
 * True while a logged-in token session is running: the session holds a token and has not
 * expired. The session timer clears the token when its 30 minutes run out.
 */
class IsTokenSessionAlive(private val sessionStorage: SessionStorage) {

    operator fun invoke(): Boolean =
        sessionStorage.isLoggedIn && sessionStorage.token.isNotEmpty() && !sessionStorage.isSessionExpired()

    object Factory {
        @JvmStatic
        fun createInstance(context: Context): IsTokenSessionAlive =
            IsTokenSessionAlive(SessionStorageFactory.createInstance())
    }
}
