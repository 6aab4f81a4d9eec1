/*
 * A sealed hierarchy of two errors, with a factory that turns any exception into one of them.
 */
package com.selredex.mobile.lib.pushnotifications.domain.error

/** Why a push registration failed: the server said no, or the call itself failed. */
sealed class PushNotificationRegistrationError(message: String?, cause: Throwable? = null) : Exception(message, cause) {

    class RegistrationFailed(message: String) : PushNotificationRegistrationError(message)

    class RequestFailed(cause: Exception) : PushNotificationRegistrationError(cause.toString(), cause)

    object Factory {
        /**
         * An exception already of this type passes through unchanged, so wrapping twice never
         * nests. Anything else becomes RequestFailed, with the exception as its cause and its
         * toString as its message.
         */
        fun fromException(e: Exception): PushNotificationRegistrationError =
            e as? PushNotificationRegistrationError ?: RequestFailed(e)
    }
}
