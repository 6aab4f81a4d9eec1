/*
 * Exposes the single argument-free navigation action from the check scan screen to the edit scan
 * result screen as NavDirections.
 */
package com.selredex.mobile.feature.directdeposit.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.selredex.mobile.feature.directdeposit.R

class CheckScanFragmentDirections private constructor() {
    companion object {
        fun actionCheckScanToEditScanResult(): NavDirections =
            ActionOnlyNavDirections(R.id.action_check_scan_to_edit_scan_result)
    }
}
