package com.selredex.mobile.lib.devicemigrations.migration.model

/**
 * Login token migration response
 */
data class LoginTokenMigrationResponse(
    val account: LoginTokenMigrationAccountDTO?,
    val token: String?,
    val error: String?,
    val errorCode: String?
)
