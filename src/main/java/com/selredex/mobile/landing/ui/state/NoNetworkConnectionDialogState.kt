package com.selredex.mobile.landing.ui.state

/**
 * State to hide or show no network dialog.
 */
data class NoNetworkConnectionDialogState(override val showObject: Boolean = false) : AppChooserState()
