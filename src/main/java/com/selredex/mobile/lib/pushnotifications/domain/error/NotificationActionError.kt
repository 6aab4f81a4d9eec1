package com.selredex.mobile.lib.pushnotifications.domain.error

/** The server refused a notification's quick action; [message] is its error description. */
class NotificationActionError(message: String?) : Exception(message)
