/*
 * Visibility state for the mileage tracker button, hidden unless showObject is true.
 */
package com.selredex.mobile.landing.ui.state

data class MileageTrackerButtonState(
    override val showObject: kotlin.Boolean = false
) : AppChooserState()
