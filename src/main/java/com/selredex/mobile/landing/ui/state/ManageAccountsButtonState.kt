/*
 * Visibility state for the manage accounts button, hidden unless showObject is true.
 */
package com.selredex.mobile.landing.ui.state

data class ManageAccountsButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
