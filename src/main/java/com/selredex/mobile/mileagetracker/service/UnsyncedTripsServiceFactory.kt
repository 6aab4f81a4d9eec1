/*
 * Assembles an UnsyncedTripsService from the mileage tracker settings storage, the trip storage
 * from TripStorageFactory's instance property, the Context, a helper for starting the sync service
 * and a use case that checks mileage tracker accounts.
 */
package com.selredex.mobile.mileagetracker.service

import android.content.Context

import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceStartHelper
import com.selredex.mobile.lib.mileagetracker.data.settings.MileageTrackerSettingsStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.mileagetracker.uploadaccounts.usecase.CheckMileageTrackerAccountsUseCase

internal object UnsyncedTripsServiceFactory {

    @JvmStatic
    fun createInstance(context: Context): UnsyncedTripsService {
        // The arguments are positional, so their order must match the UnsyncedTripsService
        // constructor.
        return UnsyncedTripsService(
            MileageTrackerSettingsStorageFactory.createInstance(context),
            TripStorageFactory.instance,
            context,
            SyncServiceStartHelper(context),
            CheckMileageTrackerAccountsUseCase.createInstance(context),
        )
    }
}
