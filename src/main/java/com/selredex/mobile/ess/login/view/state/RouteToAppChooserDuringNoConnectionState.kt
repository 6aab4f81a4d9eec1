/*
 * Immutable flag telling the view whether to open the app chooser, off by default.
 */
package com.selredex.mobile.ess.login.view.state

data class RouteToAppChooserDuringNoConnectionState(
        val openAppChooser: Boolean = false)
