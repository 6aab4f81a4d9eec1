package com.selredex.mobile.mileagetracker.edittrip.application

import com.selredex.mobile.mileagetracker.edittrip.models.EditTripViewState
import com.selredex.mobile.mileagetracker.edittrip.models.OdometerCache

/**
 * Callback for the edit trip screen.
 */
interface EditTripCallback {
    /**
     * Used to save edits made to the trip.
     * @param viewState Captured info from the edit trip screen.
     */
    fun saveEditTripViewState(viewState: EditTripViewState?)

    /**
     * @return The saved edit trip view state.
     */
    val editTripViewState: EditTripViewState

    /**
     * @return Start and end odometer values in the Odometer Cache.
     */
    val odometerCache: OdometerCache

    /**
     * Used to initiate a receipt request for a trip.
     */
    fun getReceiptImage()
}
