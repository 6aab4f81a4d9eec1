/*
 * Accepts a notification whose action URI passes containsSystemCl, as long as account storage
 * holds fewer than two CL accounts.
 */
package com.selredex.mobile.core.flow.validator.predicate

import com.selredex.mobile.core.flow.validator.NotificationValidator
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.extensions.containsSystemCl
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/**
 * Validates that the notification is a CL notification
 */
class ClNotificationValidator(private val accountStorage: AccountStorage) : NotificationValidator {

    override fun isValid(pushNotification: PushNotification): Boolean {
        // Storage is queried only when the URI check passes.
        return pushNotification.actionUri.containsSystemCl() && doesNotContainMultipleClAccounts()
    }

    private fun doesNotContainMultipleClAccounts(): Boolean {
        // Zero or one stored CL accounts pass; two or more reject.
        return accountStorage.findAllClAccounts().size < 2
    }
}
