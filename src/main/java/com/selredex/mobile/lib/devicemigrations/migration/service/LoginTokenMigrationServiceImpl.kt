/*
 * Calls the migration endpoint once and turns the reply into a QuickLoginModel on success or a
 * typed exception on failure, with no retry here.
 */
package com.selredex.mobile.lib.devicemigrations.migration.service

import com.selredex.mobile.lib.account.data.QuickLoginModel
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenExpiredException
import com.selredex.mobile.lib.devicemigrations.migration.model.LoginTokenNotRegisteredToUserException
import com.selredex.mobile.lib.devicemigrations.migration.model.toAccount

/**
 * Login token migration service impl
 *
 * @property loginTokenMigrationApi
 */
internal class LoginTokenMigrationServiceImpl(
    private val loginTokenMigrationApi: LoginTokenMigrationApi
) : LoginTokenMigrationService {
    override suspend fun migrate(
        token: String,
        deviceId: String,
        notificationRegistration: String
    ): QuickLoginModel {
        val response = loginTokenMigrationApi.migrate(
            token = token,
            deviceId = deviceId,
            notificationRegistration = notificationRegistration
        )
        // Success requires both error fields to be null; token and account must then be present,
        // or the !! assertions throw NullPointerException.
        if (response.error == null && response.errorCode == null) {
            return QuickLoginModel(
                token = response.token!!,
                account = response.account!!.toAccount()
            )
        }
        val error = response.error.orEmpty()
        // Code 6002 throws the not-registered exception and 6004 the expired one. Any other code,
        // including null when only error is set, throws a plain Exception whose message is empty
        // if error is null.
        when (response.errorCode) {
            "6002" -> { throw LoginTokenNotRegisteredToUserException(error) }
            "6004" -> { throw LoginTokenExpiredException(error) }
            else -> { throw Exception(error) }
        }
    }
}
