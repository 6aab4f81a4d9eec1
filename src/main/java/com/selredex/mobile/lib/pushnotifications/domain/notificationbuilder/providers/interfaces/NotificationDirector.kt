/*
 * Defines how a Notification model and its id become a platform notification, and the result may
 * be null.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces

import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification

interface NotificationDirector {
    fun buildNotification(notification: Notification, notificationId: Int): android.app.Notification?
}
