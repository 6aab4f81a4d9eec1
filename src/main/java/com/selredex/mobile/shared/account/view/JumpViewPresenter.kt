package com.selredex.mobile.shared.account.view

import com.selredex.mobile.lib.models.AccountType

/**
 * The screen that hosts the accounts bottom sheet: it shows the jump's progress, the online
 * (password) jump, the SSO page of a jump, and opens the site a jump leads to.
 */
interface JumpViewPresenter {
    fun showProgressIndicator()
    fun hideProgressIndicator()
    fun showOnlineJumpView()
    fun showSsoView(ssoUrl: String)
    fun redirect(url: String, accountType: AccountType)
}
