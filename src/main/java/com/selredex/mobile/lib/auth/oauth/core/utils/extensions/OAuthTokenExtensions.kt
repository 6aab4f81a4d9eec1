package com.selredex.mobile.lib.auth.oauth.core.utils.extensions

import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader

/** The token as an Authorization header value ("Bearer abc"). */
fun OAuthToken.toAuthHeader(): String = getAuthorizationHeader()
