/*
 * Visibility state for the Ess button, hidden unless showObject is set true.
 */
package com.selredex.mobile.landing.ui.state

data class EssButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
