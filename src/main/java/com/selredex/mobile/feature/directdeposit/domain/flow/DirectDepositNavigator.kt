/*
 * Declares the two moves of the flow: forward to the editing screen with transition details, and
 * back to the check scan screen.
 */
package com.selredex.mobile.feature.directdeposit.domain.flow

interface DirectDepositNavigator {

    fun showEditingScreen(navDetails: NavDetails)
    fun showCheckScanScreen()
}
