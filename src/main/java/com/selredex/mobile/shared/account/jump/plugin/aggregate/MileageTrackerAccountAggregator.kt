/*
 * Serves the mileage-tracker case, which the factory picks ahead of any account type. Both lists
 * come straight from quick login storage, with no jump data, session state or feature flag
 * involved.
 */
package com.selredex.mobile.shared.account.jump.plugin.aggregate

import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.lib.account.data.storage.AccountStorage

/**
 * Returns the stored quick login accounts as they are.
 */
class MileageTrackerAccountAggregator(
    private val quickLoginAccountStorage: AccountStorage
) : AccountAggregator {
    /**
     * Jump-only CL accounts never appear here unless they are stored.
     */
    override fun joinClJumpAccounts(): List<JumpAccount> {
        return quickLoginAccountStorage.findAllClAccounts()
    }

    override fun joinEeJumpAccounts(): List<JumpAccount> {
        return quickLoginAccountStorage.findAllEeAccounts()
    }
}
