package com.selredex.mobile.shared.session

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * Contract for the current login session; implementations decide where the values live and how
 * long they last.
 */
interface SessionStorage {
    var token: String
    /**
     * Type of the current user (MSS or ESS)
     */
    var sessionType: AccountType
    fun getIsIncognito(): Boolean
    fun setIsIncognito(isIncognito: Boolean)
    var jumpingToJumpAccount: JumpAccount?
}
