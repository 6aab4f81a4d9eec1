/*
 * Resets the session storage to logged-out values. The injected constructor and createInstance
 * both build it over the storage from SessionStorageFactory.
 */
package com.selredex.mobile.lib.account.session

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import javax.inject.Inject

/**
 * Ends the in-memory session (token, login and incognito flags, account id), so the next screen
 * has to sign in again.
 */
class ClearSessionUseCase(private val sessionStorage: SessionStorage) {

    @Inject
    constructor() : this(SessionStorageFactory.createInstance())

    /**
     * The token and account id are set to empty strings rather than removed.
     */
    fun clearSession() {
        sessionStorage.token = ""
        sessionStorage.setIsLoggedIn(false)
        sessionStorage.setIsIncognito(false)
        sessionStorage.accountId = ""
    }

    companion object {
        @JvmStatic
        fun createInstance(@Suppress("UNUSED_PARAMETER") context: Context) = ClearSessionUseCase()
    }
}
