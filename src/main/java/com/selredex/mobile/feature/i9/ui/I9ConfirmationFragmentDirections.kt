/*
 * Exposes the confirmation screen's move to the document type list as an argument-free
 * NavDirections value.
 */
package com.selredex.mobile.feature.i9.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selredex.mobile.feature.i9.R

class I9ConfirmationFragmentDirections private constructor() {
    companion object {
        fun actionI9ConfirmationFragmentToDocumetTypeListFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_i9ConfirmationFragment_to_documetTypeListFragment)
    }
}
