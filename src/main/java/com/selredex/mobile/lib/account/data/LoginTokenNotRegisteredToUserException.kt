/*
 * Exception raised when token migration reports error code 6002.
 */
package com.selredex.mobile.lib.account.data

class LoginTokenNotRegisteredToUserException(message: String) : Exception(message)
