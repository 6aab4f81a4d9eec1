/*
 * Holds a single show flag for this button state, false by default.
 */
package com.selredex.mobile.settings.account.ui.state

data class PreferredLoginMethodButtonState(
    val showObject: Boolean = false,
)
