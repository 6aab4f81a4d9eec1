/*
 * Pairs an account type with a mutable flag for logging the session out when routing to login.
 */
package com.selredex.mobile.landing.ui.state

import com.selredex.mobile.lib.models.AccountType

data class AppChooserRouterUserToLogin(
    val accountType: AccountType,
    var logoutSession: Boolean = false // default value is false
)
