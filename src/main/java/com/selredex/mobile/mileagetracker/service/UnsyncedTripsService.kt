/*
 * Filters stored trips down to those awaiting upload, and hands a chosen list of ids, with an
 * account id, to SyncServiceStartHelper.
 */
package com.selredex.mobile.mileagetracker.service

import android.content.Context
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceStartHelper
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.uploadaccounts.usecase.CheckMileageTrackerAccountsUseCase

/**
 * The trips still to upload (complete business trips the server has no id for) and their upload
 * through the sync service, to the chosen account or, with none chosen, the first one.
 */
class UnsyncedTripsService(
    mileageTrackerSettingsStorage: MileageTrackerSettingsStorage,
    private val tripStorage: ITripStorage,
    context: Context,
    private val syncServiceStartHelper: SyncServiceStartHelper,
    private val checkMileageTrackerAccountsUseCase: CheckMileageTrackerAccountsUseCase,
) {
    fun getUnsyncedTrips(): List<Trip> = tripStorage.allTripsWithoutAssociations.filter {
        // isComplete is compared with true, so null counts as not complete. Any non-null serverId,
        // even an empty one, marks the trip as uploaded.
        it.isComplete == true && it.serverId == null && it.type == Trip.Type.BUSINESS
    }

    /** With more than one account the user picks the one to upload to. */
    fun shouldChooseAccount(): Boolean = checkMileageTrackerAccountsUseCase.hasMultipleAccounts()

    /**
     * The ids are copied into a new ArrayList for the helper.
     */
    fun uploadTrips(tripIds: List<String>, accountId: String = "") =
        syncServiceStartHelper.syncTripList(accountId, ArrayList(tripIds))
}
