/*
 * FirebasePushNotificationService implements this by reading the token from
 * PushNotificationStorage again.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

interface PushNotificationService {
    /** Reloads what the service holds of the stored token, after the token was saved or cleared. */
    fun updateCache()
}
