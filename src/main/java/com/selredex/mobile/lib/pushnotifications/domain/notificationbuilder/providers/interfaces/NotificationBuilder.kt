/*
 * Contract for turning the library's notification model into a platform Notification ready to
 * post.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces

import android.app.Notification

interface NotificationBuilder {

    fun buildNotification(notification: com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification): Notification
}
