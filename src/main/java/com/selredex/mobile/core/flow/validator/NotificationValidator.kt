/*
 * A single boolean test on a push notification; the factory joins several of them into one
 * composite.
 */
package com.selredex.mobile.core.flow.validator

import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/** Decides whether a received push notification is shown (ess.service.ForegroundNotificationService). */
interface NotificationValidator {
    fun isValid(pushNotification: PushNotification): Boolean
}
