package com.selredex.mobile.mileagetracker.edittrip.models

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/**
 * What the edit-trip screen shows and the user typed, kept across rebinds: the title, the
 * description, places and odometer readings as typed, the type, and for each field whether the
 * user's text (not the trip's) is shown.
 */
data class EditTripViewState(
    var pageTitle: String = "",
    var titleDescription: String = "",
    var tripDescription: String? = null,
    var startLocation: String? = null,
    var endLocation: String? = null,
    var startingOdometer: String = "",
    var endingOdometer: String = "",
    var type: Trip.Type = Trip.Type.BUSINESS,
    var hideHintInTripDescription: Boolean = false,
    var hideHintInStartLocation: Boolean = false,
    var hideHintInEndLocation: Boolean = false,
    var hideHintInStartOdometer: Boolean = false,
    var hideHintInEndOdometer: Boolean = false,
)
