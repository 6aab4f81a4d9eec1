/*
 * Combines two extension predicates with AND, checking the account id first; being open, the class
 * lets subclasses override isValid.
 */
package com.selredex.mobile.core.flow.validator.predicate

import com.selredex.mobile.core.flow.validator.NotificationValidator
import com.selredex.mobile.lib.extensions.containsSystemUrl
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/**
 * Validates notifications that carry an account id and a system URL.
 */
open class AccountNotificationValidator : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {
        // A null or empty account id gives false without containsSystemUrl ever being called on
        // the action URI.
        return if (pushNotification.accountId.isNotNullOrEmpty()) {
            pushNotification.actionUri.containsSystemUrl()
        } else false
    }
}
