package com.selredex.mobile.lib.pushnotifications.domain.model

/** Registers this device's push [token] (the Firebase registration token) with the server. */
data class PushNotificationRegistrationRequest(val token: String)
