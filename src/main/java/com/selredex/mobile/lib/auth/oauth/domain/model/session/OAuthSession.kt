package com.selredex.mobile.lib.auth.oauth.domain.model.session

/** A web session the server opened for a token: its URL and id. */
data class OAuthSession(val sessionUrl: String, val sessionId: String)
