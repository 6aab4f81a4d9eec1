package com.selredex.mobile.lib.pushnotifications.domain.model

/** The server's answer to a registration; [errorMessage] says why it failed, when it did. */
data class PushNotificationRegistrationResult(val success: Boolean, val errorMessage: String?)
