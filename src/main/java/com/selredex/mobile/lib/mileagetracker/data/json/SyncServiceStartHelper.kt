/*
 * Builds the intent that asks SyncService to check mileage tracker access for an account and sync
 * trips, then passes it to SyncService.start, which queues it as JobIntentService work.
 */
package com.selredex.mobile.lib.mileagetracker.data.json

import android.content.Context
import android.content.Intent

import com.selredex.mobile.lib.mileagetracker.data.network.service.SyncService
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService.Companion.ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService.Companion.EXTRA_MILEAGE_TRACKER_ACCOUNT_ID
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService.Companion.EXTRA_SELECTED_TRIP_ID_LIST

/**
 * A helper to start the [SyncService]
 */
open class SyncServiceStartHelper constructor(
    val context: Context
) {

    /**
     * Start the [SyncService]
     *
     * @param id The account id.
     * @param tripsToSync The selected trip id list to pass into the sync service.
     */
    fun syncTripList(
        id: String = "",
        tripsToSync: ArrayList<String>?
    ) {
        // The intent names SyncService explicitly, so only that service receives it; its
        // onHandleWork later passes the same intent to UploadTripService.handleIntent.
        Intent(context, SyncService::class.java)
            .apply {
                action = ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT
                // The account id extra is always written, and it is an empty string when the
                // caller leaves the default.
                putExtra(
                    EXTRA_MILEAGE_TRACKER_ACCOUNT_ID,
                    id
                )
                // When tripsToSync is null, no trip list extra is put at all, rather than an empty
                // list.
                tripsToSync?.let {
                    putStringArrayListExtra(
                        EXTRA_SELECTED_TRIP_ID_LIST,
                        tripsToSync
                    )
                }
            }
            .also {
                // start enqueues under SyncService's fixed JOB_ID, so this call returns without
                // waiting for the sync to run.
                SyncService.start(context, it)
            }
    }
}
