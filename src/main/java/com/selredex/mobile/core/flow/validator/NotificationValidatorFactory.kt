package com.selredex.mobile.core.flow.validator

import com.selredex.mobile.core.flow.validator.predicate.AccountNotificationValidator
import com.selredex.mobile.core.flow.validator.predicate.EeOnlyNotificationValidator
import com.selredex.mobile.core.flow.validator.predicate.MeshDetailValidator
import com.selredex.mobile.core.flow.validator.predicate.ReadOnlyNotificationValidator

/**
 * A notification is shown when any of the context-free predicates accepts it. The CL predicate
 * needs the account storage and is not part of this set.
 */
object NotificationValidatorFactory {

    @JvmStatic
    fun createInstance(): NotificationValidator = CompositeNotificationValidator(
        listOf(
            EeOnlyNotificationValidator(),
            AccountNotificationValidator(),
            MeshDetailValidator(),
            ReadOnlyNotificationValidator()
        )
    )
}
