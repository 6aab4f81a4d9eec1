package com.selredex.mobile.login.domain

import android.content.Context
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.login.data.LoginService

/**
 * The manual login: an OAuth password grant, then a session on the chosen site. The session
 * token, type and account go to the [SessionStorage]; the result names the site's base URL and
 * the account types the user has.
 */
class ManualMeshLoginUseCase(
    private val loginService: LoginService,
    private val sessionStorage: SessionStorage,
) {

    data class LoginResult(val baseUrl: String, val accountTypes: Set<AccountType>)

    fun login(accountType: AccountType, credentials: LoginCredentials): LoginResult {
        val secret = if (accountType == AccountType.MSS) credentials.clientCode else credentials.pin
        val token = loginService.passwordGrant(accountType, credentials.username, credentials.password, secret)
        val session = loginService.createSession(token.getString("access_token"), accountType)
        return startSession(accountType, session.getString("session_token"), session)
    }

    /** A session the SSO page started: the server hands its token back to the app. */
    fun startSession(accountType: AccountType, sessionToken: String, session: org.json.JSONObject): LoginResult {
        sessionStorage.token = sessionToken
        sessionStorage.accountId = session.optString("account_id")
        sessionStorage.setSessionType(accountType)
        sessionStorage.setIsManualLogin(true)
        sessionStorage.setIsLoggedIn(true)
        sessionStorage.setSessionAlive()
        val types = session.optJSONArray("account_types")
        val accountTypes = (0 until (types?.length() ?: 0)).mapNotNull { i ->
            AccountType.values().firstOrNull { it.name == types!!.getString(i) }
        }.toSet().ifEmpty { setOf(accountType) }
        return LoginResult(session.optString("base_url", loginService.getBaseUrl(accountType)), accountTypes)
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context): ManualMeshLoginUseCase =
            ManualMeshLoginUseCase(LoginService(BuildEndpointStorage.getInstance(context)), SessionStorageFactory.createInstance())
    }
}
