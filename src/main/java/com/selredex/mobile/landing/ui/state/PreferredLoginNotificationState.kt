/*
 * Carries whether the preferred-login notification shows; hidden unless set to true.
 */
package com.selredex.mobile.landing.ui.state

data class PreferredLoginNotificationState(override val showObject: Boolean = false) :
    AppChooserState()
