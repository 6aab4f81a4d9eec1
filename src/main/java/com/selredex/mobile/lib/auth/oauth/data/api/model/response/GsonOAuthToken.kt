/*
 * Gson maps the server's snake_case fields onto these classes through SerializedName. The token
 * reply is then turned into an absolute expiry, and the session reply into the domain
 * OAuthSession.
 */
package com.selredex.mobile.lib.auth.oauth.data.api.model.response

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.auth.oauth.domain.model.session.OAuthSession

/** The token endpoint's reply; `expires_in` (seconds) becomes an absolute expiry. */
data class GsonOAuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("user_host") val userHost: String?,
) {
    /**
     * Computed from the clock on every read, so each read gives a later time. For example,
     * expiresIn 3600 read at t ms gives t + 3,600,000. Read it once, when the reply arrives.
     */
    val expiresDateInMs: Long get() = System.currentTimeMillis() + expiresIn * 1000
}

/** The session endpoint's reply. */
data class GsonOAuthSession(
    @SerializedName("session_url") val sessionUrl: String,
    @SerializedName("session_id") val sessionId: String,
) {
    fun toOAuthSession() = OAuthSession(sessionUrl, sessionId)
}
