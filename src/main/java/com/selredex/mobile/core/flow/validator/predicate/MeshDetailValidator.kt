/*
 * Accepts a notification only when it carries mesh detail JSON and a non-empty account id; isValid
 * branches on the action URI being null, CL or other, and only the other branch adds a check.
 */
package com.selredex.mobile.core.flow.validator.predicate

import com.selredex.mobile.core.flow.validator.NotificationValidator
import com.selredex.mobile.lib.extensions.containsSystemCl
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

class MeshDetailValidator : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {
        return if(pushNotification.actionUri != null) {
            if(pushNotification.actionUri.containsSystemCl()) {
                validationForClNotification(pushNotification)
            } else {
                validationForEeNotification(pushNotification)
            }
        } else {
            containsMeshAccountAndAccountId(pushNotification)
        }
    }

    private fun validationForEeNotification(pushNotification: PushNotification): Boolean {

        // With && binding tighter than ||, this needs URI and notification id both empty or both
        // non-empty; a non-CL URI with no notification id fails.
        return containsMeshAccountAndAccountId(pushNotification) &&
            (pushNotification.actionUri.isNullOrEmpty() && pushNotification.notificationId.isNullOrEmpty())
            || containsMeshAccountAndAccountId(pushNotification)
            && pushNotification.actionUri.isNotNullOrEmpty()
            && pushNotification.notificationId.isNotNullOrEmpty()
    }

    private fun validationForClNotification(pushNotification: PushNotification): Boolean {
        // The URI is non-null here, so the two alternatives cover every case and the result equals
        // containsMeshAccountAndAccountId.
        return containsMeshAccountAndAccountId(pushNotification) &&
            pushNotification.actionUri.isNullOrEmpty()
            || containsMeshAccountAndAccountId(pushNotification)
            && pushNotification.actionUri.isNotNullOrEmpty()
    }

    private fun containsMeshAccountAndAccountId(pushNotification: PushNotification): Boolean {
        // Only the presence of meshDetailJson counts, not its content.
        return pushNotification.meshDetailJson != null
            && pushNotification.accountId.isNotNullOrEmpty()
    }
}
