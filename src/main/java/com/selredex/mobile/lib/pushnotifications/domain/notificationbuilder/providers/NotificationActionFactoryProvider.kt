/*
 * Turns an Intent and notification ids into broadcast PendingIntents for a notification's tap and
 * for its buttons. The notification id is also used as the request code. Every intent is copied
 * before extras are added, so the caller's intent is left untouched.
 */
package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationAction
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationActionFactory

/**
 * The notification's intents as broadcasts of copies of its intent, each naming the notification
 * it sits on ([EXTRA_HOST_NOTIFICATION_ID]) so that its receiver can clear it. An action button
 * without a pending intent of its own broadcasts [ACTION_QUICK_ACTION] with its title as the
 * action ([EXTRA_QUICK_ACTION]).
 */
class NotificationActionFactoryProvider(private val context: Context) : NotificationActionFactory {

    /**
     * Immutable and one-shot: the receiver cannot change the extras, and the intent fires at most
     * once. The system treats pending intents with the same request code and filterEquals-equal
     * intents as one, and extras are not compared.
     */
    override fun getNavPendingIntent(intent: Intent, hostNotificationId: Int, notificationId: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            context,
            notificationId,
            Intent(intent).putExtra(EXTRA_HOST_NOTIFICATION_ID, hostNotificationId),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

    /** A button without a title is left out (null). */
    override fun getAction(intent: Intent, notificationAction: NotificationAction, notificationId: Int): NotificationCompat.Action? {
        val title = notificationAction.title ?: return null
        // Setting ACTION_QUICK_ACTION is what sets a quick-action intent apart from the tap intent
        // with the same id, because the extras alone would not.
        val pendingIntent = notificationAction.pendingIntent ?: getNavPendingIntent(
            Intent(intent).setAction(ACTION_QUICK_ACTION).putExtra(EXTRA_QUICK_ACTION, title),
            notificationId
        )
        // An icon of 0 is used when none is set, and NotificationCompat takes that as no icon.
        return NotificationCompat.Action(notificationAction.icon ?: 0, title, pendingIntent)
    }

    /**
     * These strings are the contract with the receiver that reads the broadcast, so a change to
     * one needs the same change there.
     */
    companion object {
        const val ACTION_QUICK_ACTION = "action.ON_NOTIFICATION_QUICK_ACTION"
        const val EXTRA_QUICK_ACTION = "quickAction"
        const val EXTRA_HOST_NOTIFICATION_ID = "hostNotificationId"
    }
}
