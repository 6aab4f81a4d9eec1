/*
 * OAuthTokenRepository holds two instances: one for the manual token and one for the quick-login
 * token.
 */
package com.selredex.mobile.lib.auth.oauth.data.db

import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken

/** Keeps one OAuth token. */
interface OAuthStorage {
    fun saveOAuthToken(oAuthToken: OAuthToken)
    fun findOAuthToken(): OAuthToken?
    fun clearToken()
}
