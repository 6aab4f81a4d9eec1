/*
 * Holds the navigation action from the scan screen to the confirmation screen.
 */
package com.selredex.mobile.feature.i9.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selredex.mobile.feature.i9.R

public class ScanFragmentDirections private constructor() {
  public companion object {
    /**
     * Builds an action that carries no arguments and is identified only by its resource id.
     */
    public fun actionScanFragmentToI9ConfirmationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_scanFragment_to_i9ConfirmationFragment)
  }
}
