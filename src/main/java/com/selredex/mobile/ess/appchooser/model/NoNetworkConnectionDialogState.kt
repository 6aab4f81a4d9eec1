package com.selredex.mobile.ess.appchooser.model

/**
 * Hidden by default, so the no-network dialog appears only when a state sets showObject true.
 */
data class NoNetworkConnectionDialogState(override val showObject: Boolean = false) :
    AppChooserState()
