package com.selredex.mobile.ess.appchooser.model

/**
 * Defaults to hidden, so the manage accounts button shows only when state sets showObject.
 */
data class ManageAccountsButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
