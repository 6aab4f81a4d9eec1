package com.selredex.mobile.lib.pushnotifications.di

import com.selredex.mobile.lib.pushnotifications.data.service.DeregisterPushNotificationService
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationRegistrationService

/**
 * Hilt entry point for code that cannot take constructor injection.
 */
interface LibPushNotificationsEntryPoint {

    val pushNotificationRegistrationService : PushNotificationRegistrationService
    val deregisterPushNotificationService : DeregisterPushNotificationService
}
