package com.selredex.mobile.lib.devicemigrations.migration.model

/**
 * Login token expired exception
 */
class LoginTokenExpiredException(message: String): Exception(message)
