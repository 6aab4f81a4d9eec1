/*
 * Defines how a notification gets the PendingIntent its tap runs and its action buttons, and both
 * may be null. The companion returns NotificationActionFactoryProvider for a given context.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationAction
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.NotificationActionFactoryProvider
import com.selredex.mobile.lib.pushnotifications.util.RandomIntUtil

interface NotificationActionFactory {
    /**
     * notificationId gets a new random int on each call unless one is given. hostNotificationId is
     * the id of the notification being built.
     */
    fun getNavPendingIntent(intent: Intent, hostNotificationId: Int, notificationId: Int = RandomIntUtil.getInt()): PendingIntent?

    fun getAction(intent: Intent, notificationAction: NotificationAction, notificationId: Int): NotificationCompat.Action?

    companion object {
        fun createInstance(context: Context): NotificationActionFactory {
            return NotificationActionFactoryProvider(context)
        }
    }
}
