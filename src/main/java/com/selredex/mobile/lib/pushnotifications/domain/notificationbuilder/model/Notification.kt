package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model

import android.app.PendingIntent
import android.content.Intent

/**
 * A notification to post: its title and text, what a tap opens ([notificationPendingIntent], or
 * [intent] for a director that builds its own pending intents), its action buttons and how long it
 * stays (0: until dismissed).
 */
data class Notification(
    val title: String,
    val message: String?,
    val notificationPendingIntent: PendingIntent? = null,
    val intent: Intent = Intent(),
    val actionButtonsList: List<NotificationAction>? = null,
    val timeOut: Long = 0
)
