/*
 * Builds the AccountAggregator that supplies jump targets, choosing one of three implementations
 * from the caller's context. It creates fresh jump, quick login and session storage instances on
 * each call and passes them into the chosen aggregator.
 */
package com.selredex.mobile.shared.account.jump.plugin.aggregate

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorageFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.session.SessionStorageFactory

object AccountAggregatorFactory {
    fun createInstance(
        accountType: AccountType,
        featureFlagStorage: FeatureFlagStorage,
        isInMileageTracker: Boolean
    ): AccountAggregator {
        val jumpAccountStorage = JumpAccountStorageFactory.createInstance()
        val accountStorage = AccountStorageFactory.createInstance()
        val sessionStorage = SessionStorageFactory.createInstance()

        // Branch order matters: the mileage-tracker flag is checked first, so it wins even when
        // accountType is MSS.
        return when {
            isInMileageTracker -> MileageTrackerAccountAggregator(accountStorage)

            // MSS gets the CL aggregator; every other account type falls through to the EE
            // aggregator, the only branch that uses featureFlagStorage.
            accountType == AccountType.MSS -> ClSessionAccountAggregator(
                jumpAccountStorage = jumpAccountStorage,
                quickLoginAccountStorage = accountStorage,
                sessionStorage = sessionStorage
            )
            // default to EE aggregator
            else -> EeSessionAccountAggregator(
                jumpAccountStorage = jumpAccountStorage,
                quickLoginAccountStorage = accountStorage,
                sessionStorage = sessionStorage,
                featureFlagStorage = featureFlagStorage
            )
        }
    }
}
