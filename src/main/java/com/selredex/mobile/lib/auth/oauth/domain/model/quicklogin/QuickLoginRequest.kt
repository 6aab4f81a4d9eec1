/*
 * Holds the fields of a quick login token request; grantType defaults to the QUICKLOGIN grant's
 * type string.
 */
package com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin

import com.selredex.mobile.lib.auth.oauth.domain.model.GrantType

open class QuickLoginRequest(
    open val clientId: String,
    open val grantType: String = GrantType.QUICKLOGIN.type,
    open val token: String,
    open val baseUrl: String,
)
