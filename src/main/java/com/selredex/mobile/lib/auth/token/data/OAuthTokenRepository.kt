package com.selredex.mobile.lib.auth.token.data

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory

/**
 * The OAuth tokens of the signed-in account: the manual (this session's) one and the one kept
 * for quick login.
 */
class OAuthTokenRepository(
    private val manualTokenStorage: OAuthStorage,
    private val quickLoginTokenStorage: OAuthStorage,
) {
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
