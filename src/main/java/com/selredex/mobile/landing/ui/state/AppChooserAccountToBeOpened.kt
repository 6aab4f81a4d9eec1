/*
 * Names the account type to open; returning to the app chooser defaults to not allowed.
 */
package com.selredex.mobile.landing.ui.state

import com.selredex.mobile.lib.models.AccountType

data class AppChooserAccountToBeOpened(
    val canReturnToAppChooser: Boolean = false,
    val accountType: AccountType
)
