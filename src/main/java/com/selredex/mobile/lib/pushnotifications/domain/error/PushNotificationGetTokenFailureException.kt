/*
 * An Exception with an empty constructor and one that takes a nullable message and cause.
 */
package com.selredex.mobile.lib.pushnotifications.domain.error

class PushNotificationGetTokenFailureException : Exception {
    constructor()
    constructor(msg: String?, cause: Exception?) : super(msg, cause)

}
