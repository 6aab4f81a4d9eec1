package com.selredex.mobile.lib.auth.token.data

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.data.factory.OAuthRepositoryServiceFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * The OAuth tokens of the signed-in account: the manual (this session's) one and the one kept
 * for quick login; and the encrypted quick-login tokens of the versions before Mesh (pre-CL and
 * post-CL), until they are migrated.
 */
class OAuthTokenRepository(
    private val manualTokenStorage: OAuthStorage,
    private val quickLoginTokenStorage: OAuthStorage,
    private val preClTokenStorage: TokenStorage,
    private val postClTokenStorage: TokenStorage,
    private val oAuthRepositoryFor: (baseUrl: String) -> OAuthRepository,
) {
    fun clearTokens() {
        manualTokenStorage.clearToken()
        quickLoginTokenStorage.clearToken()
    }

    fun findManualOAuthToken(): OAuthToken? = manualTokenStorage.findOAuthToken()

    /** [findManualOAuthToken], tracing the caller [lazyMessage] names. */
    fun findManualOAuthToken(lazyMessage: () -> String): OAuthToken? =
        findManualOAuthToken().also { getLogger().trace("findManualOAuthToken: {}", lazyMessage()) }

    fun saveManualOAuthToken(oAuthToken: OAuthToken) = manualTokenStorage.saveOAuthToken(oAuthToken)

    /** Encrypted with the cipher initializer the user unlocked (see OAuthQuickLoginTokenStorage). */
    fun saveQLOAuthToken(oAuthToken: OAuthToken) = quickLoginTokenStorage.saveOAuthToken(oAuthToken)

    /** The quick-login grant on the server of [baseUrl]. */
    suspend fun fetchQuickLoginOAuthToken(baseUrl: String, quickLoginRequest: QuickLoginRequest): OAuthToken =
        oAuthRepositoryFor(baseUrl).getQuickLoginOAuthToken(quickLoginRequest)

    val preClQLToken: ByteArray?
        get() = preClTokenStorage.storedToken

    val postClQLToken: ByteArray?
        get() = postClTokenStorage.storedToken

    /** A quick-login token of the first version (pre-CL) is still kept. */
    fun containsPreClV1Token(): Boolean = preClQLToken != null

    fun getPostClQLTokenIV(): ByteArray = postClTokenStorage.encryptionIv

    fun storePostClQLToken(encryptedToken: ByteArray, iv: ByteArray?) = postClTokenStorage.storeToken(encryptedToken, iv)

    fun clearPreClQLToken() = preClTokenStorage.clearToken()

    fun clearPostClQLToken() = postClTokenStorage.clearToken()

    fun clearLegacyQLTokens() {
        clearPreClQLToken()
        clearPostClQLToken()
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): OAuthTokenRepository {
            val tokenStorageFactory = TokenStorageFactory(context)
            return OAuthTokenRepository(
                OAuthStorageFactory.createManualInstance(context),
                OAuthStorageFactory.createQuickLoginInstance(context),
                tokenStorageFactory.preClInstance,
                tokenStorageFactory.postClInstance,
            ) { baseUrl ->
                OAuthRepositoryServiceFactory().createInstance(
                    baseUrl,
                    ConnectivityInterceptor.getInstance(context),
                    LatencyDetector.createInstance(context),
                )
            }
        }
    }
}
