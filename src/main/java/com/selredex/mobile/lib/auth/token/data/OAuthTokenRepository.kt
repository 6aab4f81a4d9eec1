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
    /** This session's token; its absence is logged with [lazyMessage] (the asking call site). */
    fun findManualOAuthToken(lazyMessage: () -> String): OAuthToken? {
        val token = manualTokenStorage.findOAuthToken()
        if (token == null) getLogger().info("No manual OAuth token: {}", lazyMessage())
        return token
    }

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
