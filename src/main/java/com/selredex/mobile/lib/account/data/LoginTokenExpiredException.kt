/*
 * Exception raised when token migration reports error code 6004.
 */
package com.selredex.mobile.lib.account.data

class LoginTokenExpiredException(message: String) : Exception(message)
