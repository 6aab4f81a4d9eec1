package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model

import android.app.PendingIntent

/** An action button of a notification; a null icon shows none. */
data class NotificationAction(
    val title: String?,
    val pendingIntent: PendingIntent?,
    val icon: Int? = null
)
