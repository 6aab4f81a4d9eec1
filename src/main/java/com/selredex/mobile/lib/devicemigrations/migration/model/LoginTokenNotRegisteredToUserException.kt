package com.selredex.mobile.lib.devicemigrations.migration.model

/**
 * Login token not registered to user exception
 */
class LoginTokenNotRegisteredToUserException(message: String): Exception(message)
