/*
 * Visibility state for the client button, hidden unless showObject is set true.
 */
package com.selredex.mobile.landing.ui.state

data class ClientButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
