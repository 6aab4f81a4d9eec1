/*
 * Composable that turns four enabled flags into the visibility of app bar menu items through
 * AppBarService and draws no UI of its own.
 */
package com.selredex.mobile.mileagetracker.composables.viewtriphistory

import androidx.compose.runtime.Composable
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.service.AppBarService

@Composable
fun ViewTripHistoryAppBar(
    appBarService: AppBarService,
    isSyncEnabled: Boolean,
    isMergeEnabled: Boolean,
    isDeleteEnabled: Boolean,
    isExportEnabled: Boolean,
    isMenuInflated: Boolean
) {
    // Nothing is shown or hidden before the menu is inflated. After that, each recomposition sets
    // all four items again, so a flag that turns false hides its item again.
    if (isMenuInflated) {
        if (isSyncEnabled) appBarService.showItem(R.id.syncBarButton) else appBarService.hideItem(
            R.id.syncBarButton
        )

        if (isMergeEnabled) appBarService.showItem(R.id.merge) else appBarService.hideItem(R.id.merge)

        if (isDeleteEnabled) appBarService.showItem(R.id.delete) else appBarService.hideItem(R.id.delete)

        if (isExportEnabled) appBarService.showItem(R.id.export) else appBarService.hideItem(
            R.id.export
        )
    }
}
