/*
 * Posts and removes notifications by ID. sendNotification builds the platform notification through
 * the injected NotificationBuilder and hands it to NotificationManager, and clearNotification
 * cancels it by the same ID. getInstance pairs the system manager with a new
 * NotificationBuilderProvider, whose construction registers the channel before anything is posted.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.service

import android.app.NotificationManager
import android.content.Context

import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.NotificationBuilderProvider
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationBuilder
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationService

class NotificationServiceProvider constructor(
    private val notificationManger: NotificationManager,
    private val notificationBuilder: NotificationBuilder
) : NotificationService {

    override fun sendNotification(notification: Notification, notificationId: Int) {
        // Reusing an ID replaces the notification already shown under it instead of adding a
        // second one.
        notificationManger.notify(notificationId, notificationBuilder.buildNotification(notification))
    }

    override fun clearNotification(notificationId: Int) {
        notificationManger.cancel(notificationId)
    }

    companion object {
        fun getInstance(context: Context): NotificationService {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder = NotificationBuilderProvider.getInstance(context)
            return NotificationServiceProvider(notificationManager, notificationBuilder)
        }
    }
}
