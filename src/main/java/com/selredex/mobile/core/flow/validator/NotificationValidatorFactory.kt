/*
 * Builds one composite validator from five predicates. Only the CL predicate is given a
 * collaborator, an account storage that createInstance makes.
 */
package com.selredex.mobile.core.flow.validator

import com.selredex.mobile.core.flow.validator.predicate.AccountNotificationValidator
import com.selredex.mobile.core.flow.validator.predicate.ClNotificationValidator
import com.selredex.mobile.core.flow.validator.predicate.EeOnlyNotificationValidator
import com.selredex.mobile.core.flow.validator.predicate.MeshDetailValidator
import com.selredex.mobile.core.flow.validator.predicate.ReadOnlyNotificationValidator
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory

/**
 * A notification is shown when any of the predicates accepts it. The CL predicate reads the stored
 * accounts (through the application context the application set at start).
 */
object NotificationValidatorFactory {

    /**
     * Each call builds a new composite and a new account storage, so a caller that keeps one
     * instance keeps that storage.
     */
    @JvmStatic
    fun createInstance(): NotificationValidator = CompositeNotificationValidator(
        listOf(
            EeOnlyNotificationValidator(),
            ClNotificationValidator(AccountStorageFactory.createInstance()),
            AccountNotificationValidator(),
            MeshDetailValidator(),
            ReadOnlyNotificationValidator()
        )
    )
}
