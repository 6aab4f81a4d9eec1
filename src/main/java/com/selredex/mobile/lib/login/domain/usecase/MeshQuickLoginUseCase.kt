/*
 * Performs a quick login by refreshing the kept Mesh token. login reads the token from the
 * quick-login store, builds a QuickLoginRequest, fetches a new token and writes it to both the
 * manual and the quick-login store before returning it. createInstance wires the production
 * collaborators.
 */
package com.selredex.mobile.lib.login.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.data.factory.OAuthRepositoryServiceFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * Quick login with the Mesh OAuth token quick login keeps (unlocked by the PIN or fingerprint
 * cipher): the quick-login grant trades its refresh token for a new token, which becomes this
 * session's (manual) token and is kept again for the next quick login.
 */
class MeshQuickLoginUseCase(
    private val oAuthRepository: OAuthRepository,
    private val oAuthQuickLoginStorage: OAuthStorage,
    private val oAuthStorage: OAuthStorage,
    private val buildEndpointStorage: BuildEndpointStorage,
) {

    /** @throws OAuthTokenNotFound when no quick-login token can be read with the unlocked cipher. */
    suspend fun login(): OAuthToken {
        // No stored token, or one without a refresh token, ends in OAuthTokenNotFound before any
        // network call.
        val stored = oAuthQuickLoginStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        // baseUrl prefers the token's own userHost and falls back to the build's server URL when
        // userHost is null.
        val request = QuickLoginRequest(
            clientId = buildEndpointStorage.clientId,
            token = stored.refreshToken ?: throw OAuthTokenNotFound(),
            baseUrl = stored.userHost ?: buildEndpointStorage.serverUrl,
        )
        // If this call throws, nothing is saved and the old quick-login token stays in place.
        val token = oAuthRepository.getQuickLoginOAuthToken(request)
        oAuthStorage.saveOAuthToken(token)
        // The quick-login copy is replaced last, so the next login uses the refresh token of this
        // new token.
        oAuthQuickLoginStorage.saveOAuthToken(token)
        return token
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): MeshQuickLoginUseCase {
            val buildEndpointStorage = BuildEndpointStorage.getInstance(context)
            // The repository is built with the build server URL, while each request carries its
            // own baseUrl, set in login.
            return MeshQuickLoginUseCase(
                OAuthRepositoryServiceFactory().createInstance(
                    buildEndpointStorage.serverUrl,
                    ConnectivityInterceptor.getInstance(context),
                    LatencyDetector.createInstance(context),
                ),
                OAuthStorageFactory.createQuickLoginInstance(context),
                OAuthStorageFactory.createManualInstance(context),
                buildEndpointStorage,
            )
        }
    }
}
