/*
 * Exception that may be thrown bare or may wrap a cause with a message.
 */
package com.selredex.mobile.lib.pushnotifications.domain.error

class FirebaseTokenNullException : Exception {
    constructor() : super()
    constructor(msg: String, cause: Exception) : super(msg, cause)
}
