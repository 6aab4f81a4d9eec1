package com.selredex.mobile.lib.auth.oauth.domain.error

/** No OAuth token is stored. */
class OAuthTokenNotFound : Exception()
