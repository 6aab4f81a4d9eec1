package com.selredex.mobile.lib.auth.oauth.domain.model.ssocodeexchange

import com.selredex.mobile.lib.auth.oauth.domain.model.GrantType

/** The SSO page's authorization code, exchanged (PKCE) for a token. */
data class SsoCodeExchangeRequest(
    val clientId: String,
    val code: String,
    val codeVerifier: String,
    val redirectUri: String,
    val grantType: String = GrantType.AUTHORIZATION_CODE.type,
)
