/*
 * Asks NotificationManagerCompat on every call, so the answer follows changes the user makes in
 * settings while the app runs.
 */
package com.selredex.mobile.lib.pushnotifications.data.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the user lets the app post notifications (the app's switch in the system settings).
 */
class NotificationPermissionUtil(private val context: Context) {

    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    companion object {
        @JvmStatic
        fun createInstance(context: Context): NotificationPermissionUtil = NotificationPermissionUtil(context.applicationContext)
    }
}
