package com.selredex.mobile.shared.account.jump.plugin.aggregate

import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * Supplies the accounts a jump screen can offer, split by CL and EE; each implementation decides
 * its own sources and ordering.
 */
interface AccountAggregator {

    /**
     * Gets the CL accounts that can be jumped to.
     */
    fun joinClJumpAccounts(): List<JumpAccount>

    /**
     * Gets the EE accounts that can be jumped to.
     */
    fun joinEeJumpAccounts(): List<JumpAccount>
}
