/*
 * Exception carrying a message; isPermanentException counts it as permanent, so migrateToken
 * clears token storages.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

class LoginTokenExpiredException(override val message: String) : Exception(message)
