/*
 * Carries progress bar visibility and type, defaulting to hidden with a placeholder type marked
 * not for display.
 */
package com.selredex.mobile.landing.ui.state

data class ProgressBarState(
    override val showObject: Boolean = false,
    val progressBarType: AppChooserProgressBarType = AppChooserProgressBarType.PROGRESS_BAR_DEFAULT_VALUE_DO_NOT_USE_THIS_FOR_DISPLAYING
) : AppChooserState()
