/*
 * The password login in one call. The OAuth token is obtained and saved, a session is created with
 * it, the site's base URL is stored, and startSession records the session. LoginViewModel calls
 * login for the password step on the IO dispatcher. It also calls startSession alone after the SSO
 * page, so both paths leave SessionStorage in the same state. createInstance wires the shared
 * storages together with a repository bound to the server URL stored at that moment.
 */
package com.selredex.mobile.login.domain

import android.content.Context
import android.os.Build
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.data.factory.OAuthRepositoryServiceFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.password.ClientUser
import com.selredex.mobile.lib.auth.oauth.domain.model.password.Device
import com.selredex.mobile.lib.auth.oauth.domain.model.password.EmployeeUser
import com.selredex.mobile.lib.auth.oauth.domain.model.password.PasswordRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.session.OAuthSession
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

/**
 * The manual Mesh login: the OAuth password grant, the token kept in the manual OAuth storage,
 * then a web session on the chosen site. The site's base URL (the user's host plus "ee/" or
 * "cl/") goes to the [BaseUrlStorage], the session's details to the [SessionStorage].
 */
class ManualMeshLoginUseCase(
    private val oAuthRepository: OAuthRepository,
    private val oAuthStorage: OAuthStorage,
    private val buildEndpointStorage: BuildEndpointStorage,
    private val baseUrlStorage: BaseUrlStorage,
    private val sessionStorage: SessionStorage,
) {

    suspend fun login(accountType: AccountType, credentials: LoginCredentials): OAuthSession {
        // If Build.MODEL is null, "android" is used as the device name.
        val device = Device(Build.MODEL ?: "android")
        // Employees send their PIN and clients their client code. The password goes into the
        // request itself.
        val user = when (accountType) {
            AccountType.ESS -> EmployeeUser(credentials.username, device, credentials.pin)
            AccountType.MSS -> ClientUser(credentials.username, device, credentials.clientCode)
        }
        // The client id comes from BuildEndpointStorage, so it is whatever SetLiveConfig or
        // SetCustomConfig last stored.
        val token = oAuthRepository.getPasswordOAuthToken(PasswordRequest(buildEndpointStorage.clientId, user, credentials.password))
        // The token is saved before the session is created, so it stays stored even if
        // createSession then throws.
        oAuthStorage.saveOAuthToken(token)
        val session = oAuthRepository.createSession(token, accountType)
        // The token's user host wins over the build's server URL. getSystemBaseUrl turns the
        // chosen host into the base URL for the account type.
        baseUrlStorage.storeBaseUrl((token.userHost ?: buildEndpointStorage.serverUrl).getSystemBaseUrl(accountType))
        // The session is recorded only after the base URL is stored, so the session and its base
        // URL are in place together.
        startSession(accountType, session.sessionId)
        return session
    }

    /** A session is open (by the password login or the SSO page). */
    fun startSession(accountType: AccountType, sessionToken: String) {
        sessionStorage.token = sessionToken
        sessionStorage.setSessionType(accountType)
        sessionStorage.setIsManualLogin(true)
        sessionStorage.setIsLoggedIn(true)
        // Marks the session alive last, after its token, type and login flags are set.
        sessionStorage.setSessionAlive()
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): ManualMeshLoginUseCase {
            // The server URL handed to the repository factory is the one stored when this instance
            // is created.
            val buildEndpointStorage = BuildEndpointStorage.getInstance(context)
            val oAuthRepository = OAuthRepositoryServiceFactory().createInstance(
                buildEndpointStorage.serverUrl,
                ConnectivityInterceptor.getInstance(context),
                LatencyDetector.createInstance(context),
            )
            return ManualMeshLoginUseCase(
                oAuthRepository,
                OAuthStorageFactory.createManualInstance(context),
                buildEndpointStorage,
                SessionBaseUrlStorage.getInstance(),
                SessionStorageFactory.createInstance(),
            )
        }
    }
}
