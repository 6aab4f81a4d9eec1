/*
 * Jump state holding a one-time-password flag and an SSO URL that defaults to empty; the nullable
 * accountType has no default, so it must always be passed.
 */
package com.selredex.mobile.landing.ui.state

import com.selredex.mobile.lib.models.AccountType

data class JumpState(
    override val showObject: kotlin.Boolean = false,
    val isOneTimePasswordJumpNeeded: kotlin.Boolean = false,
    val ssoUrl: String = "",
    val accountType: AccountType?
) : AppChooserState()
