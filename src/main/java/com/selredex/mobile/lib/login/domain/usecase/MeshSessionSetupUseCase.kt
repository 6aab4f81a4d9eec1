/*
 * Turns an OAuth token into a stored, logged-in web session. The repository creates the session
 * first, then the site's base URL and the session fields are written, and last the jump data may
 * be fetched. All storage happens only after createSession returns, so when that call fails the
 * storages are left as they were. createInstance builds the real dependencies from a Context and
 * uses one BuildEndpointStorage twice: once to point the OAuth repository and once as the fallback
 * host.
 */
package com.selredex.mobile.lib.login.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.factory.OAuthRepositoryServiceFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.extensions.getSystemBaseUrl
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector
import com.selredex.mobile.shared.account.jump.plugin.JumpFactory
import com.selredex.mobile.shared.account.jump.plugin.LazyJumpFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory

/**
 * Opens the web session of a Mesh OAuth token on the ESS or client site: the site's base URL (the
 * user's host plus "ee/" or "cl/") goes to the [BaseUrlStorage], the session to the [SessionStorage];
 * the session's jump data is fetched as the password login fetches it (the routing and the landing
 * page read it), a failure leaving it empty.
 */
class MeshSessionSetupUseCase(
    private val oAuthRepository: OAuthRepository,
    private val buildEndpointStorage: BuildEndpointStorage,
    private val baseUrlStorage: BaseUrlStorage,
    private val sessionStorage: SessionStorage,
    private val jumpFactory: JumpFactory,
    private val featureFlagStorage: FeatureFlagStorage,
) {

    /**
     * Suspends on the repository call. Any exception from createSession reaches the caller before
     * anything is stored.
     */
    suspend fun setupSession(token: OAuthToken, accountType: AccountType) {
        val session = oAuthRepository.createSession(token, accountType)
        // The token's own user host is used when it has one. The build's configured server URL is
        // used only when userHost is null.
        val baseUrl = (token.userHost ?: buildEndpointStorage.serverUrl).getSystemBaseUrl(accountType)
        baseUrlStorage.storeBaseUrl(baseUrl)
        // The session id and type are written before the logged-in flag and the alive mark, and
        // all four only once the base URL is stored.
        sessionStorage.token = session.sessionId
        sessionStorage.setSessionType(accountType)
        sessionStorage.setIsLoggedIn(true)
        sessionStorage.setSessionAlive()
        // Runs only when the redesign flag is on. runCatching swallows any failure of the fetch,
        // so setupSession still returns normally with the session already set up.
        if (featureFlagStorage.isClRedesignFlagEnabled()) runCatching { jumpFactory.getJumpUseCase(baseUrl).fetchSessionJumpData(accountType) }
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): MeshSessionSetupUseCase {
            // Read once and passed on: its serverUrl configures the OAuth repository here and is
            // also the host fallback in setupSession.
            val buildEndpointStorage = BuildEndpointStorage.getInstance(context)
            return MeshSessionSetupUseCase(
                OAuthRepositoryServiceFactory().createInstance(
                    buildEndpointStorage.serverUrl,
                    ConnectivityInterceptor.getInstance(context),
                    LatencyDetector.createInstance(context),
                ),
                buildEndpointStorage,
                SessionBaseUrlStorage.getInstance(),
                SessionStorageFactory.createInstance(),
                LazyJumpFactory.getFactory(context),
                FeatureFlagStorageFactory.createInstance(context),
            )
        }
    }
}
