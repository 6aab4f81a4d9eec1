/*
 * Deletes the given trips on an AsyncTask background thread, making one deleteTrip call on the use
 * case for each trip id.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.service

import android.os.AsyncTask

import com.selredex.mobile.mileagetracker.viewtriphistory.application.ViewTripHistoryUseCase
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem

class DeleteTripsTask(useCase: ViewTripHistoryUseCase) :
        AsyncTask<List<TripListItem>, Void, Void>() {

    private val useCase = useCase

    override fun doInBackground(vararg trips: List<TripListItem>?): Void? {

        // Only the first list passed to execute is read, and its trips are deleted in list order.
        for (tripItem in trips[0]!!) {
            useCase.deleteTrip(tripItem.tripId)
        }
        return null
    }
}
