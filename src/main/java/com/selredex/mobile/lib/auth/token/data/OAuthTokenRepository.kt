package com.selredex.mobile.lib.auth.token.data

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.logger.domain.getLogger

/**
 * The OAuth tokens of the signed-in account: the manual (this session's) one and the one kept
 * for quick login.
 */
class OAuthTokenRepository(
    private val manualTokenStorage: OAuthStorage,
    private val quickLoginTokenStorage: OAuthStorage,
) {
    fun findManualOAuthToken(): OAuthToken? = manualTokenStorage.findOAuthToken()

    /** [findManualOAuthToken], tracing the caller [lazyMessage] names. */
    fun findManualOAuthToken(lazyMessage: () -> String): OAuthToken? =
        findManualOAuthToken().also { getLogger().trace("findManualOAuthToken: {}", lazyMessage()) }

    fun clearTokens() {
        manualTokenStorage.clearToken()
        quickLoginTokenStorage.clearToken()
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = OAuthTokenRepository(
            OAuthStorageFactory.createManualInstance(context),
            OAuthStorageFactory.createQuickLoginInstance(context),
        )
    }
}
