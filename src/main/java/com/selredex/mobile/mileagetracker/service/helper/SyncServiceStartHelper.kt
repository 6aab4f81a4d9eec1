/*
 * Starts SyncService with an intent asking it to check mileage-tracker access by token. The intent
 * carries the token's display name and, when a list is given, the IDs of the trips to sync.
 */
package com.selredex.mobile.mileagetracker.service.helper

import android.content.Context
import android.content.Intent
import com.selredex.mobile.mileagetracker.service.SyncService

open class SyncServiceStartHelper(val context: Context) {
    fun syncTripList(displayName: String = "", tripsToSync: ArrayList<String>?) {
        val intent = Intent(context, SyncService::class.java)
        intent.action = "ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_TOKEN"
        intent.putExtra("EXTRA_MILEAGE_TRACKER_TOKEN_DISPLAY_NAME", displayName)
        // A null list adds no extra, so the service finds the key absent rather than holding an
        // empty list.
        if (tripsToSync != null) {
            intent.putStringArrayListExtra("EXTRA_SELECTED_TRIP_ID_LIST", tripsToSync)
        }
        SyncService.start(context, intent)
    }
}
