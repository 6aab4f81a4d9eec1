package com.selredex.mobile.lib.devicemigrations.migration.service

import com.selredex.mobile.lib.account.data.QuickLoginModel
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenExpiredException
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenNotRegisteredToUserException

/**
 * Login token migration service
 */
interface LoginTokenMigrationService {
    /**
     * Migrate
     */
    @Throws(LoginTokenExpiredException::class, LoginTokenNotRegisteredToUserException::class)
    suspend fun migrate(
        token: String,
        deviceId: String,
        notificationRegistration: String
    ): QuickLoginModel
}
