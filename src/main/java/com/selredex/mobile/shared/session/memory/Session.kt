package com.selredex.mobile.shared.session.memory

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * Process-wide defaults: empty token means no session, and type starts as ESS until set.
 */
object Session {
    var token: String = ""
    /**
     * Type of the current user (MSS or ESS)
     */
    var type: AccountType = AccountType.ESS
    // Session variable for incognito mode
    var isIncognito = false
    /**
     * Session to track the ability to jump accounts
     */
    var jumpAccount: JumpAccount? = null
}
