package com.selredex.mobile.lib.auth.oauth.domain.model.token

/**
 * A Mesh OAuth token. [expiresDateInMs] is the absolute expiry; [userHost] the user's own server
 * (the base URL his sessions live on).
 */
data class OAuthToken(
    val accessToken: String,
    val refreshToken: String?,
    val expiresDateInMs: Long,
    val tokenType: String,
    val userHost: String?,
)

/** The Authorization header value, e.g. "Bearer abc". */
fun OAuthToken.getAuthorizationHeader(): String = "$tokenType $accessToken"
