/*
 * Accepts a notification when its action URI passes containsSystemEe, or when it has a non-empty
 * notification id and a null or empty action URI; three private checks are joined with OR.
 */
package com.selredex.mobile.core.flow.validator.predicate

import com.selredex.mobile.core.flow.validator.NotificationValidator
import com.selredex.mobile.lib.extensions.containsSystemEe
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

class EeOnlyNotificationValidator : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {
        // Any URI passing containsSystemEe already satisfies the third check whatever the id; e.g.
        // an id with a non-EE URI fails all three.
        return hasNotificationIdAndActionUri(pushNotification) || onlyHasNotificationId(pushNotification)
            || onlyHasActionUri(pushNotification)
    }

    private fun hasNotificationIdAndActionUri(pushNotification: PushNotification): Boolean {
        return pushNotification.notificationId.isNotNullOrEmpty()
            && pushNotification.actionUri.containsSystemEe()
    }

    private fun onlyHasNotificationId(pushNotification: PushNotification): Boolean {
        return pushNotification.notificationId.isNotNullOrEmpty()
            && pushNotification.actionUri.isNullOrEmpty()
    }

    private fun onlyHasActionUri(pushNotification: PushNotification): Boolean {
        return pushNotification.actionUri.containsSystemEe()
    }
}
