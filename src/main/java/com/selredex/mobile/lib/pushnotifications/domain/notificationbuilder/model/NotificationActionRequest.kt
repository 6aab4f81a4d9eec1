package com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model

import com.selredex.mobile.lib.pushnotifications.data.remote.model.GsonNotificationActionRequest
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification
import com.selredex.mobile.lib.pushnotifications.domain.model.toHeaders

/**
 * A quick action picked on a notification's button, to run on the server: [authHeader] is the
 * user's access token, [action] the button's action and [notification] the push it came with.
 */
data class NotificationActionRequest(
    val authHeader: String,
    val action: String,
    val notification: PushNotification
)

/** The request's body: the action and the push's identifying values (PushNotification.toHeaders). */
fun NotificationActionRequest.toGson() = GsonNotificationActionRequest(action, notification.toHeaders())
