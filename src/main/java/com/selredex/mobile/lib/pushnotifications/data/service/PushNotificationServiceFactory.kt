/*
 * Builds a FirebasePushNotificationService backed by storage from PushNotificationStorageFactory,
 * and each call constructs new service and storage objects.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

import android.content.Context

import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory

object PushNotificationServiceFactory {
    fun createInstance(context: Context): PushNotificationService {
        return FirebasePushNotificationService(
            PushNotificationStorageFactory.createInstance(
                context
            )
        )
    }
}
