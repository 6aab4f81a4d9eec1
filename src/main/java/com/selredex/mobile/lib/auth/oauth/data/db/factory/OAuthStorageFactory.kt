package com.selredex.mobile.lib.auth.oauth.data.db.factory

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthManualSecureTokenStorage
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthQuickLoginTokenStorage
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory

/**
 * Factory used for assembling instances of [com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage].
 */
object OAuthStorageFactory {
    /**
     * Statically constructs and returns an instance of [OAuthManualSecureTokenStorage].
     *
     * @param context android context
     * @return [OAuthManualSecureTokenStorage] instance
     */
    @JvmStatic
    fun createManualInstance(context: Context): OAuthStorage {
        // Each call builds a new TokenStorageFactory, so nothing is cached here and the manual
        // storage is always backed by the Mesh manual token storage.
        val tokenStorage = TokenStorageFactory(context).meshManualInstance
        return OAuthManualSecureTokenStorage(context, tokenStorage)
    }

    /**
     * Statically constructs and returns an instance of [OAuthQuickLoginTokenStorage].
     *
     * @param context android context
     * @return [OAuthQuickLoginTokenStorage] instance
     */
    @JvmStatic
    fun createQuickLoginInstance(context: Context): OAuthStorage {
        // Quick login uses the Mesh quick login token storage, kept apart from the manual one;
        // unlike the manual variant, it is not given the context.
        val tokenStorage = TokenStorageFactory(context).meshQuickLoginInstance
        return OAuthQuickLoginTokenStorage(tokenStorage)
    }
}
