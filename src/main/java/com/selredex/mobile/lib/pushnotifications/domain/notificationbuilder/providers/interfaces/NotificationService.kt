/*
 * Posting and clearing share the notification id. A caller that wants to clear or replace a
 * notification must pass an id it kept, not rely on the random default.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces

import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification
import com.selredex.mobile.lib.pushnotifications.util.RandomIntUtil

/** Posts notifications to the tray and removes them, by notification id. */
interface NotificationService {
    /** When no id is given, each call draws a fresh random one, so each posts a new notification. */
    fun sendNotification(notification: Notification, notificationId: Int = RandomIntUtil.getInt())

    fun clearNotification(notificationId: Int)
}
