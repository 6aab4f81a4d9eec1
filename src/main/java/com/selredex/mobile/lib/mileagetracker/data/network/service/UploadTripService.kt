/*
 * Uploads mileage-tracker trips and their receipts, while subclasses supply the network calls,
 * trip status refresh, alert sync, safety-message audit and intent dispatch. Subclasses enter
 * through performSyncOperations or performSyncOperationsWithSelectedTrips. These set a "syncing"
 * shared-preference flag around uploadTrips and then sync alerts and audit the safety message.
 * uploadTrips refreshes each trip, counts the eligible ones, then passes each eligible trip to
 * uploadTrip. uploadTrip posts the trip, sends its receipts, saves the trip, broadcasts a refresh
 * and posts a progress notification. The syncInProgress flag, saved through tripStorage, keeps a
 * trip that is already being uploaded out of the eligibility check.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service

import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent.Ess
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent.MileageTracker
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.R
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip.model.TripSyncNotificationStatus
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilder
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import com.selredex.mobile.lib.resources.util.ResourceProvider

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
/**
 * Provides the ability to upload a trip.
 *
 */
abstract class UploadTripService constructor(
    private val localBroadcastManager: LocalBroadcastManager,
    private val tripStorage: ITripStorage,
    private val sharedPreferences: SharedPreferences,
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val resourceProvider: ResourceProvider,
    private val notificationBuilder: NotificationBuilder
) {

    companion object {

        /**
         * Every trip's progress notification uses this one ID.
         */
        private const val TRIP_SYNC_STATUS_NOTIFICATION_ID = 23495
        internal const val CONTENT_TYPE = "application/json"
        /**
         * SyncServiceStartHelper sets this action on the intent that starts SyncService.
         */
        const val ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT =
            "ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT"
        /**
         * This is the action of the broadcast sent after each upload attempt, whether it succeeded
         * or failed.
         */
        const val ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN =
            "ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN"
        const val EXTRA_MILEAGE_TRACKER_ACCOUNT_ID =
            "EXTRA_MILEAGE_TRACKER_ACCOUNT_ID"
        const val EXTRA_SELECTED_TRIP_ID_LIST =
            "EXTRA_SELECTED_TRIP_ID_LIST"
    }

    private val logger: Logger = getLogger(this)

    /**
     * A false return keeps that receipt on the trip after the upload.
     */
    protected abstract fun uploadTripReceipt(
        serverId: String,
        receipt: Receipt
    ): Boolean

    protected abstract fun syncTripAlerts()

    /**
     * A null result is turned into a BadResponseException by uploadTrip.
     */
    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    protected abstract fun postTripData(url: String, trip: Trip): JSONObject?

    protected abstract fun auditSafetyMessage()

    /**
     * This runs for every trip before the eligibility checks, so any field it updates affects
     * which trips get uploaded.
     */
    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    protected abstract fun setTripSyncStatus(trip: Trip)

    /**
     * SyncService.onHandleWork calls this for each queued intent.
     */
    abstract fun handleIntent(intent: Intent)

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    private fun uploadTrips(
        url: String,
        trips: List<Trip>
    ) {

        // uploadCount counts upload attempts, not successes, because uploadTrip catches its own
        // failures.
        var uploadCount = 0
        var totalTripsToUpload = 0

        // Counting first gives every notification the final total. For example, with 5 trips of
        // which 3 are complete business trips with no serverId and not in progress, the
        // notifications read 1 of 3, 2 of 3 and 3 of 3.
        trips.forEach { trip ->

            setTripSyncStatus(trip)

            if (trip.serverId == null &&
                !trip.syncInProgress &&
                trip.isComplete &&
                trip.type == Trip.Type.BUSINESS
            ) {
                totalTripsToUpload++
            }
        }

        // The condition is checked again here because the loop itself changes syncInProgress.
        trips.forEach { trip ->
            if (trip.serverId == null &&
                !trip.syncInProgress &&
                trip.isComplete &&
                trip.type == Trip.Type.BUSINESS
            ) {
                // The flag is saved before the network call, so the stored trip reads as in
                // progress while the upload is pending.
                trip.syncInProgress = true
                tripStorage.saveTrip(trip)
                uploadTrip(
                    trip,
                    TripSyncNotificationStatus(
                        uploadCount + 1,
                        totalTripsToUpload
                    ),
                    url
                )

                uploadCount++
            }
        }

        // This event is logged for any non-empty list, even when no trip qualified for upload.
        if (trips.isNotEmpty()) {
            logger.atAnalytics().log(MileageTracker.syncTrips)
        }
    }

    private fun uploadTrip(
        trip: Trip,
        tripSyncNotificationStatus: TripSyncNotificationStatus,
        url: String
    ) {
        try {
            trip.syncInProgress = true
            tripStorage.saveTrip(trip)

            // Exceptions from postTripData and getString go to the catch below, so one failed trip
            // does not stop the loop in uploadTrips.
            val json: JSONObject = postTripData(url, trip) ?: throw BadResponseException()

            val serverId = json.getString("serverID")
            trip.serverId = serverId
            if (serverId != null) {
                logSyncedTripEvent(trip)

                // This collects only the receipts whose upload returned false.
                val failedReceipts = ArrayList<Receipt>()
                for (receipt in trip.receipts) {
                    if (!uploadTripReceipt(serverId, receipt)) failedReceipts.add(receipt)
                }
                // Clearing before the save below keeps the stored trip from holding receipts that
                // were already sent; a receipt that failed stays with the trip.
                trip.receipts.retainAll(failedReceipts)
            }

            // The trip is saved again with its serverId set, its receipts pruned and the flag
            // cleared.
            trip.syncInProgress = false
            tripStorage.saveTrip(trip)
            sendLocalBroadcastToActivityToRefreshView(tripSyncNotificationStatus)

            val notificationTitle = resourceProvider.getString(R.string.trip_upload_notification_title_message)
            // The plural form is chosen by the total, and the message is formatted with the synced
            // count and then the total, for example 2 and 3.
            val notificationMessage = resourceProvider.getQuantityString(
                R.plurals.trip_upload_notification_message,
                tripSyncNotificationStatus.totalNumberOfTrips,
                tripSyncNotificationStatus.numberOfTripsSynced,
                tripSyncNotificationStatus.totalNumberOfTrips
            )

            notificationBuilder.buildNotification(notificationTitle, notificationMessage).let {
                notificationBuilder.sendNotification(TRIP_SYNC_STATUS_NOTIFICATION_ID, it.build())
            }
        } catch (e: Exception) {
            // After a failure, the broadcast still goes out with the same counts, so the view
            // refreshes either way.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            logger.atAnalytics().log(MileageTracker.syncTripsFailure)
            trip.syncInProgress = false
            sendLocalBroadcastToActivityToRefreshView(
                tripSyncNotificationStatus
            )
        }
    }

    /**
     * Sends a broadcast through the [LocalBroadcastManager] indicating
     * that the trip history view should be refreshed.
     */
    private fun sendLocalBroadcastToActivityToRefreshView(
        syncNotificationStatus: TripSyncNotificationStatus
    ) {
        val intentToUpdateTripHistoryView = Intent()

        intentToUpdateTripHistoryView.action = ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN
        // The receiver must read the keys "tripsSyncedCount" and "totalTrips".
        intentToUpdateTripHistoryView.putExtra(
            "tripsSyncedCount",
            syncNotificationStatus.numberOfTripsSynced
        )
        intentToUpdateTripHistoryView.putExtra(
            "totalTrips",
            syncNotificationStatus.totalNumberOfTrips
        )

        localBroadcastManager.sendBroadcast(intentToUpdateTripHistoryView)
    }

    protected fun performSyncOperationsWithSelectedTrips(url: String, tripIds: List<String>) {
        val tripsToSync = ArrayList<Trip>()

        // Ids are looked up in the given order, so an id listed twice puts that trip in the list
        // twice.
        tripIds.forEach { tripId ->
            tripStorage.findTripWithAssociations(tripId).let { tripToSync ->
                tripsToSync.add(tripToSync)
            }
        }

        performSyncOperations(
            url,
            tripsToSync
        )
    }

    protected fun performSyncOperations(
        url: String,
        trips: List<Trip>
    ) {
        // The "syncing" flag stays true for the whole upload, and the finally block sets it back
        // to false even when an exception escapes.
        sharedPreferences.edit().putBoolean("syncing", true).apply()

        try {
            uploadTrips(url, trips)
            logger.atAnalytics().log(Ess.mileageTrackerTripsWereSynced)
        } catch (e: Exception) {
            // Exceptions that escape uploadTrips, such as those from setTripSyncStatus, are logged
            // and swallowed here. In that case the synced-trips event is skipped, but the steps
            // below still run.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        } finally {
            sharedPreferences.edit().putBoolean("syncing", false).apply()
        }

        // Alerts and the safety audit run after the flag is cleared, whether or not the upload
        // succeeded, and their exceptions are not caught here.
        syncTripAlerts()
        auditSafetyMessage()
    }

    private fun logSyncedTripEvent(trip: Trip) {
        logger.atAnalytics().log(
            MileageTracker.syncTrip(
                trip.id
            )
        )
    }

    /**
     * Remove application access when the device is online.
     */
    protected fun removeMileageTrackerAccess() {
        // When the device is offline, this call does nothing.
        if (networkConnectivityHelper.isOnline()) {
            mileageTrackerAccessService.removeAccess()
        }
    }
}
