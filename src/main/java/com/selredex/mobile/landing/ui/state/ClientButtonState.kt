package com.selredex.mobile.ess.appchooser.model

/**
 * Defaults to hidden, so the client button shows only when state sets showObject.
 */
data class ClientButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
