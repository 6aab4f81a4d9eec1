/*
 * Accepts exactly the notifications whose own isNotReadOnlyNotification check returns false.
 */
package com.selredex.mobile.core.flow.validator.predicate

import com.selredex.mobile.core.flow.validator.NotificationValidator
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

class ReadOnlyNotificationValidator : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {
        return !pushNotification.isNotReadOnlyNotification()
    }
}
