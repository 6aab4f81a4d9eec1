/*
 * Combines validators with OR: isValid asks them in list order, returns true at the first that
 * accepts, and returns false when none does or the list is empty.
 */
package com.selredex.mobile.core.flow.validator

import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

class CompositeNotificationValidator(
    private val validationList: List<NotificationValidator>
) : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {

        for(validator in validationList) {
            if(validator.isValid(pushNotification)) {
                return true
            }
        }

        return false
    }
}
