/*
 * Exposes the two push notification services from Hilt's singleton component. Code that Hilt does
 * not inject can fetch them through EntryPointAccessors, as the libPushNotificationsEntryPoint
 * extension does.
 */
package com.selredex.mobile.lib.pushnotifications.di

import com.selredex.mobile.lib.pushnotifications.data.service.DeregisterPushNotificationService
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationRegistrationService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LibPushNotificationsEntryPoint {

    val pushNotificationRegistrationService : PushNotificationRegistrationService
    val deregisterPushNotificationService : DeregisterPushNotificationService
}
