/*
 * Single-method interface TrackingUseCase calls for each alert that TripAlertHelper reports due.
 */
package com.selredex.mobile.mileagetracker.tracking.application

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.TripAlert

/** Shows a trip alert that has come due. */
fun interface TripAlertNotificationService {
    fun sendNotification(tripAlert: TripAlert)
}
