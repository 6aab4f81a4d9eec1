/*
 * Declares the two callbacks the trip list raises when a row is tapped or long-pressed.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.adapter

import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem

interface TripListClickListener {

    fun onClickTripListItem(tripListItem: TripListItem)
    fun onLongClickTripListItem(tripListItem: TripListItem)
}
