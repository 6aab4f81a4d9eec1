package com.selredex.mobile.lib.devicemigrations.migration.service

import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenMigrationResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Login token migration api
 */
interface LoginTokenMigrationApi {
    /**
     * Migrate
     */
    @FormUrlEncoded
    @POST("web.php/quick-login/token-migration")
    suspend fun migrate(
        @Field("token") token: String,
        @Field("deviceId") deviceId: String,
        @Field("notificationRegistration") notificationRegistration: String
    ): LoginTokenMigrationResponse
}
