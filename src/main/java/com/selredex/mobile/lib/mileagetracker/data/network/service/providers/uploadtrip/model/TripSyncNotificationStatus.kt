package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip.model

/** Where an upload stands: the [numberOfTripsSynced]th of [totalNumberOfTrips] trips. */
data class TripSyncNotificationStatus(val numberOfTripsSynced: Int, val totalNumberOfTrips: Int)
