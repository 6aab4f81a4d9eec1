package com.selredex.mobile.mileagetracker.edittrip.application

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/**
 * Presenter for the edit trip screen.
 */
interface EditTripPresenter {

    /**
     * Populates the screen with the given trip.
     * @param trip Trip information of current and new edit trip.
     */
    fun populateTripData(trip: Trip)

    /**
     * Redirects to the appropriate activity.
     */
    fun redirectToAppropriateActivity()

    /**
     * Shows the receipt validation dialog.
     */
    fun showReceiptValidationDialog()

    /**
     * Shows the sync dialog.
     */
    fun showSyncDialog()
}
