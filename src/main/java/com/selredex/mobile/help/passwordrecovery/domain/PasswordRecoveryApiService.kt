package com.selredex.mobile.help.passwordrecovery.domain

import retrofit2.http.GET

/**
 * Retrofit service for password recovery endpoints.
 */
interface PasswordRecoveryApiService {

    /**
     * Returns 1 when web password recovery is enabled for the environment.
     */
    @GET("web.php/recovery/password/environment-check")
    suspend fun isWebPasswordRecoveryEnabled(): Int
}
