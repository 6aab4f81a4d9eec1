/*
 * UI state for the manage-accounts discovery prompt, hidden by default.
 */
package com.selredex.mobile.landing.ui.state

data class DiscoverManageAccountsState(
    override val showObject: Boolean = false
) : AppChooserState()
