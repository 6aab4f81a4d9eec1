/*
 * Implements the navigator on a NavController and acts only when the current destination fits the
 * requested move, so a call made from any other destination does nothing.
 */
package com.selredex.mobile.feature.directdeposit.domain.flow

import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.selredex.mobile.feature.directdeposit.R
import com.selredex.mobile.lib.extensions.toVarargArray

class NavControllerDirectDepositNavigator(private val navController: NavController) :
    DirectDepositNavigator {

    override fun showEditingScreen(navDetails: NavDetails) {
        // The edit action is used only from the scan fragment, and each view-to-name pair in the
        // map is passed as a shared-element extra for the transition.
        if (navController.currentDestination?.id == R.id.checkScanFragment) {
            navController.navigate(
                R.id.action_check_scan_to_edit_scan_result,
                null, null, FragmentNavigatorExtras(*navDetails.transitionExtras.toVarargArray())
            )
        }
    }

    override fun showCheckScanScreen() {
        // Going back pops the back stack instead of navigating forward, so the scan screen beneath
        // is shown again; any other destination leaves the stack unchanged.
        when (navController.currentDestination?.id) {
            R.id.editScanResultFragment,
            R.id.action_check_scan_to_edit_scan_result -> navController.popBackStack()
            else -> {
                // Do nothing
            }
        }
    }
}
