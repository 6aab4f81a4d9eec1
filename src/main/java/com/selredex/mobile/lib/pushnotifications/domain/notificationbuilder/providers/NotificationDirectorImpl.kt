/*
 * Turns a Notification model into an Android notification and leaves the tap and button actions to
 * a NotificationActionFactory. Tapping runs the factory's PendingIntent for notification.intent.
 * Dismissing sends a broadcast with a copy of that intent, relabelled with a cancel action. Each
 * entry in the action button list asks the factory for one button. The notification cancels itself
 * when tapped and expires after notification.timeOut.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.selredex.mobile.lib.pushnotifications.R
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationActionFactory
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationDirector
import com.selredex.mobile.lib.pushnotifications.util.RandomIntUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class NotificationDirectorImpl(
        private val context: Context,
        private val actionFactory: NotificationActionFactory
) : NotificationDirector {

    /**
     * This is the constructor used by injection, and it builds the default factory from the
     * application context. The primary constructor lets a caller supply a different factory.
     */
    @Inject
    constructor(@ApplicationContext context: Context) : this(context, NotificationActionFactory.createInstance(context))

    override fun buildNotification(notification: Notification, notificationId: Int): android.app.Notification {
        // The notification id is passed as the host id, so the factory's own notificationId falls
        // back to its random default.
        val contentIntent = actionFactory.getNavPendingIntent(
                notification.intent,
                notificationId)
        // Intent(intent) works on a copy, so setting the cancel action does not change the intent
        // used for the tap and the buttons.
        val deleteIntent = Intent(notification.intent).apply {
            action = "action.ON_NOTIFICATION_USER_CANCELLED"
        }.run {
            getPendingIntent(this)
        }

        // On Android 8 and later, the notification is shown only if a channel with this id has
        // been created.
        return NotificationCompat.Builder(context, "com.selredex.mobile.notifications.channel")
                .setSmallIcon(R.drawable.ic_selredex_emblem)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(notification.message)
                        .setBigContentTitle(notification.title))
                .setContentTitle(notification.title)
                .setContentText(notification.message)
                .setDeleteIntent(deleteIntent)
                .setContentIntent(contentIntent)
                .apply {
                    // A null button list adds no actions.
                    notification.actionButtonsList?.forEach { action ->
                        addAction(actionFactory.getAction(
                                notification.intent,
                                action,
                                notificationId))
                    }
                }
                .setTimeoutAfter(notification.timeOut)
                .build()
    }

    private fun getPendingIntent(intent: Intent): PendingIntent {
        // A random request code keeps each dismiss PendingIntent separate from the others instead
        // of replacing one with an equal intent. FLAG_IMMUTABLE stops the receiver from filling in
        // the intent.
        return PendingIntent.getBroadcast(
                context,
                RandomIntUtil.getInt(),
                intent,
                PendingIntent.FLAG_IMMUTABLE)
    }
}
