/*
 * Declares the one operation for removing this device's push registration, which
 * DeregisterFirebaseNotificationService implements.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

interface DeregisterPushNotificationService {
    fun deregister()
}
