/*
 * Creates a FirebasePushNotificationStorage from the context and the private SharedPreferences
 * file named pushNotificationStorage, so every instance built here reads and writes that same
 * file.
 */
package com.selredex.mobile.lib.pushnotifications.data.storage

import android.content.Context

class PushNotificationStorageFactory {
    companion object {
        fun createInstance(context: Context): PushNotificationStorage {
            return FirebasePushNotificationStorage(
                context,
                context.getSharedPreferences(
                    "pushNotificationStorage",
                    Context.MODE_PRIVATE
                )
            )
        }
    }
}
