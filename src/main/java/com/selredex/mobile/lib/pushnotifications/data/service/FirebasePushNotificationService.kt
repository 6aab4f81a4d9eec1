/*
 * Keeps a copy of the stored token, which goes stale until updateCache reads storage again.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage

class FirebasePushNotificationService(
    private val pushNotificationStorage: PushNotificationStorage,
) : PushNotificationService {

    /**
     * Read once when the service is constructed. Only updateCache refreshes it.
     */
    var token: String = pushNotificationStorage.token
        private set

    override fun updateCache() {
        token = pushNotificationStorage.token
    }
}
