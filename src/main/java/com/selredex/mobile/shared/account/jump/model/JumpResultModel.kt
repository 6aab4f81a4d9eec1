/*
 * Mutable result of a jump decision; only accountType lacks a default, so callers must always
 * supply it.
 */
package com.selredex.mobile.shared.account.jump.model

import com.selredex.mobile.lib.models.AccountType

data class JumpResultModel(
        var redirect: String = "",
        var useOnlineJump: Boolean = false,
        var accountType: AccountType,
        var useSsoJump: Boolean = false,
        var ssoUrl: String = "",
        var isPasswordNeeded: Boolean = false
)
