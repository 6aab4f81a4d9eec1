/*
 * The refresh grant exchanges a stored refresh token for a new token, and its grant type defaults
 * to refresh_token.
 */
package com.selredex.mobile.lib.auth.oauth.domain.model.refresh

import com.selredex.mobile.lib.auth.oauth.domain.model.GrantType

data class RefreshRequest(
    val clientId: String,
    val refreshToken: String,
    val grantType: String = GrantType.REFRESH.type,
)
