package com.selredex.mobile.lib.auth.oauth.domain.repository

import com.selredex.mobile.lib.auth.oauth.domain.model.password.PasswordRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.refresh.RefreshRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.session.OAuthSession
import com.selredex.mobile.lib.auth.oauth.domain.model.ssocodeexchange.SsoCodeExchangeRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.models.AccountType

/**
 * Model for performing password and refresh OAuth workflows.  Represents a repository of methods
 * that can be performed against server API implementations returning an [OAuthToken].
 */
interface OAuthRepository {
    /**
     * Performs an OAuth workflow, using standard password authentication parameters.
     *
     * @param passwordRequest values necessary for password authentication.
     * @return [OAuthToken] instance
     */
    suspend fun getPasswordOAuthToken(passwordRequest: PasswordRequest): OAuthToken

    /**
     * Performs an OAuth workflow, using quick login parameters.
     *
     * @param quickLoginRequest values necessary for quick login authentication.
     * @return [OAuthToken] instance
     */
    suspend fun getQuickLoginOAuthToken(quickLoginRequest: QuickLoginRequest): OAuthToken

    /**
     * Performs an OAuth workflow, using existing refresh token parameters.
     *
     * @param refreshRequest values necessary for backing an OAuth refresh token.
     * @return [OAuthToken] instance
     */
    suspend fun getRefreshOAuthToken(refreshRequest: RefreshRequest): OAuthToken

    /**
     * Exchanges an SSO authorization code for an OAuth token.
     *
     * @param ssoCodeExchangeRequest values necessary for the code exchange
     * @return [OAuthToken] instance containing the exchanged OAuth token information
     */
    suspend fun getSsoOAuthToken(ssoCodeExchangeRequest: SsoCodeExchangeRequest): OAuthToken

    /**
     * Creates an OAuth session using the provided OAuth token and account type.
     *
     * @param oAuthToken the OAuth token to be used for session creation.
     * @param accountType the type of account for which the session is being created.
     * @return [OAuthSession] instance representing the created session.
     */
    suspend fun createSession(oAuthToken: OAuthToken, accountType: AccountType): OAuthSession
}
