/*
 * Warns the user that developer options must be off for trip tracking, and reports whether they
 * are on. sendNotification builds one SelredexNotification from string resources and then picks
 * how to deliver it from the foreground flag. In the background it posts a system notification
 * under a fixed id. In the foreground it sends a broadcast that only receivers inside this app
 * process get, with the notification attached as an extra. The notification manager is looked up
 * once, when the service is built.
 */
package com.selredex.mobile.mileagetracker.tracking.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.extensions.isDeveloperOptionsEnabled
import com.selredex.mobile.lib.mileagetracker.R
import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilderFactory
import com.selredex.mobile.lib.mileagetracker.ui.notification.TripAlertNotificationBuilder

class DeveloperOptionsCheckService(private val context: Context) {
    private val tripAlertNotificationBuilder: TripAlertNotificationBuilder = NotificationBuilderFactory.getInstance(context)
    /**
     * The as? cast leaves this null, rather than throwing, if the lookup returns anything else. In
     * that case the background branch posts nothing and reports nothing.
     */
    private val mNotificationManager: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    fun isDeveloperOptionsEnabled(): Boolean = context.isDeveloperOptionsEnabled()
    private fun getResourceProvider(): ResourceProvider = context.getResourceProvider()

    fun sendNotification(isAppInForeground: Boolean) {
        // The same notification object feeds both delivery paths, so its strings are the same
        // whether the app is in the foreground or not.
        val notification = SelredexNotification(
            getResourceProvider().getString(R.string.error),
            getResourceProvider().getString(R.string.request_disable_developer_options_for_tracking_trips),
            getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.dismiss),
            0,
            null,
            0
        )
        if (!isAppInForeground) {
            // Posting under a constant id makes a repeated warning replace one that is still
            // shown, instead of stacking a second one.
            mNotificationManager?.notify(
                DEVELOPER_OPTIONS_ENABLED_NOTIFICATION_ID,
                tripAlertNotificationBuilder.buildNotification(notification, DEVELOPER_OPTIONS_ENABLED_NOTIFICATION_ID)
            )
        } else {
            // Receivers must register for this exact action string and read the extra named
            // "notification".
            val intent = Intent("com.selredex.mobile.mileagetracker.notification")
            intent.putExtra("notification", notification)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    companion object {
        // DEVELOPER OPTIONS
        private const val DEVELOPER_OPTIONS_ENABLED_NOTIFICATION_ID = 65192
    }
}
