/*
 * getTripFilter rebuilds the filter last handed to saveTripFilter.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.storage

import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripFilter

/** Keeps the trip history's filter between visits. */
interface TripFilterStorage {
    fun getTripFilter(): TripFilter
    fun saveTripFilter(tripFilter: TripFilter)
}
