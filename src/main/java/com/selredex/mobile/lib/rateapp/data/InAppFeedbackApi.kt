/*
 * A Retrofit interface whose single POST takes a full URL on each call through @Url, which
 * replaces the base URL.
 */
package com.selredex.mobile.lib.rateapp.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** Sends the user's written in-app feedback to the server. */
interface InAppFeedbackApi {

    /**
     * Returning Response<Unit> makes a non-2xx reply come back as a value to inspect instead of an
     * exception.
     */
    @POST
    suspend fun submitFeedback(@Url url: String, @Body feedback: Feedback): Response<Unit>

    /** The feedback text and the app version it was written in. */
    data class Feedback(val feedback: String, val appVersion: String)
}
