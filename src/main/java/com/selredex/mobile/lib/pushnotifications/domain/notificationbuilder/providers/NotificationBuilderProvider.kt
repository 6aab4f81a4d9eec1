/*
 * Turns the library's own Notification model into an Android Notification shown on one fixed
 * channel. Constructing the provider registers that channel on API 26 and later, so notifications
 * built afterwards can be posted to it. buildNotification maps the title, message, tap intent and
 * titled action buttons onto a NotificationCompat builder. getInstance creates a new provider, and
 * so repeats the channel registration, on every call.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.selredex.mobile.lib.pushnotifications.R
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationAction
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationBuilder

class NotificationBuilderProvider(private val context: Context) : NotificationBuilder {
    /**
     * Used here only to register the channel; posting the built notification is left to the
     * caller.
     */
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // NotificationChannel exists only from API 26; older versions take sound, vibration and
        // lights from DEFAULT_ALL on each notification.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel()
        }
    }

    override fun buildNotification(notification: com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification): Notification {
        // BigTextStyle shows the whole message when expanded, while content title and text fill
        // the collapsed view; auto-cancel dismisses the notification once it is tapped.
        val contentView: Notification = NotificationCompat.Builder(context,
                CHANNEL_ID)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.message)
                        .setBigContentTitle(notification.title))
                .setSmallIcon(R.drawable.ic_selredex_emblem)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(notification.title)
                .setContentText(notification.message)
                .setContentIntent(notification.notificationPendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .apply {
                    // A null list adds no buttons, actions without a title are dropped, and a
                    // missing icon becomes resource 0.
                    notification.actionButtonsList
                            ?.filter { null != it.title }
                            ?.forEach { action: NotificationAction ->
                                addAction(action.icon ?: 0, action.title, action.pendingIntent)
                            }
                }
                .build()
        return contentView
    }

    private fun createChannel() {
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(notificationChannel)
    }

    companion object {

        const val CHANNEL_ID = "com.selredex.mobile.notifications.channel"

        const val CHANNEL_NAME = "Selredex"

        fun getInstance(context: Context): NotificationBuilder {
            return NotificationBuilderProvider(context)
        }
    }
}
