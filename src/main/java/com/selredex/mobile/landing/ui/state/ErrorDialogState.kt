/*
 * Error dialog state, hidden by default; each instance built without errorState gets its own fresh
 * mutable error.
 */
package com.selredex.mobile.landing.ui.state

data class ErrorDialogState(
    override val showObject: kotlin.Boolean = false,
    val errorState: AppChooserDisplayError = AppChooserDisplayError()
) : AppChooserState()
