package com.selredex.mobile.lib.devicemigrations.migration.model

/**
 * Login token migration account dto
 */
data class LoginTokenMigrationAccountDTO(
    val id: String,
    val host: String,
    val system: String,
    val nameId: String,
    val loginUrl: String,
    val displayName: String
)
