/*
 * When @Url receives an absolute URL, it replaces the Retrofit base URL for this call, and the
 * token is appended as the session query parameter.
 */
package com.selredex.mobile.lib.auth.session.data.service

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The site's session-alive check; the URL is the site's own (ESS or client). */
interface SessionApi {
    @GET
    suspend fun isSessionAlive(@Url url: String, @Query("session") session: String): SessionResponse
}

/** Null when the field is absent; read as a dead session. */
data class SessionResponse(val success: Boolean?)
