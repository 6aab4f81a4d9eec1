/*
 * Receives a submitted password and an optional account type, defaulting to null.
 */
package com.selredex.mobile.ess.login.plugin.ui

import com.selredex.mobile.lib.models.AccountType

interface PasswordPresenter {
    fun submit(password: String, accountType: AccountType? = null)
}
