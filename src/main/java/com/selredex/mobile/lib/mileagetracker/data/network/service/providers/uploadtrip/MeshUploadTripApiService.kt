/*
 * Uploads stored trips to the server of a mileage tracker account, along with their receipts, sync
 * status, trip alerts and safety-message audit. handleIntent takes a manual path for one named
 * action: it resolves an account from the intent or from storage and marks that account
 * authorized. Every other intent takes an automatic path, which needs unexpired authorization, the
 * sync-after-login setting and an intent account id that matches the default account. Both paths
 * store the chosen account in mileageTrackerAccount. The overridden hooks read their URLs from
 * that field, and the shared networkAuthorization object uses it to add credentials to outgoing
 * JSON bodies.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadtrip

import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toAuthHeader
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.extensions.getSafeStringExtra
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceJsonHelper
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.safetymessageaudit.SafetyMessageAuditService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.syncstatus.CheckSyncStatusService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.tripalerts.TripAlertSyncService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.uploadreceipt.UploadTripReceiptService
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.error.MileageTrackerAccountNotFound
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.mileagetracker.ui.notification.NotificationBuilder
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.domain.extensions.addCredentialsToJSON
import com.selredex.mobile.lib.userconfig.domain.extensions.toId
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class MeshUploadTripApiService(
    private val server: HttpApi,
    private val tripStorage: ITripStorage,
    private val checkSyncStatusService: CheckSyncStatusService,
    resourceProvider: ResourceProvider,
    notificationBuilder: NotificationBuilder,
    localBroadcastManager: LocalBroadcastManager,
    private val uploadTripReceiptService: UploadTripReceiptService,
    private val mileageTrackerAccountStorage: MileageTrackerAccountStorage,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val mileageTrackerSettingsStorage: MileageTrackerSettingsStorage,
    networkConnectivityHelper: NetworkConnectivityHelper,
    private val tripAlertSyncService: TripAlertSyncService,
    private val safetyMessageAuditService: SafetyMessageAuditService,
    sharedPreferences: SharedPreferences,
    private val oAuthStorage: OAuthStorage,
) : UploadTripService(
    localBroadcastManager,
    tripStorage,
    sharedPreferences,
    networkConnectivityHelper,
    mileageTrackerAccessService,
    resourceProvider,
    notificationBuilder
) {


    /**
     * This field is kept between intents, and each path reassigns it only on its own branch. An
     * automatic run with the setting off or with expired authorization therefore leaves the
     * previous account in place.
     */
    private var mileageTrackerAccount: MileageTrackerAccount? = null

    /**
     * A single instance is handed to the receipt, sync status, alert and audit services and is
     * also used for trip posts. It adds credentials to the given JSON in place and returns that
     * same object. When no account is set, the JSON passes through unchanged.
     */
    private val networkAuthorization = object : MileageTrackerNetworkAuthorization() {
        @Throws(JSONException::class)
        override fun add(json: JSONObject): JSONObject {
            mileageTrackerAccount?.let {
                it.addCredentialsToJSON(json)
            }
            return json
        }
    }

    override fun handleIntent(intent: Intent) {
        val action = intent.action
        // A null action, or any action other than this one, goes to the automatic upload path.
        if (action != null && action == "ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT") {
            performManualUpload(intent)
        } else {
            performAutoUpload(intent)
        }
    }

    private fun performManualUpload(intent: Intent) {
        val accountId =
            intent.getSafeStringExtra("EXTRA_MILEAGE_TRACKER_ACCOUNT_ID")
        // Falls back to the first stored account when the id is missing or unknown
        mileageTrackerAccount = when (accountId) {
            null -> {
                getMileageTrackerAccount()
            }
            else -> {
                getMileageTrackerAccountById(accountId) ?: getMileageTrackerAccount()
            }
        }
        // When no account can be found, even after the fallback, mileage tracker access is removed
        // instead of syncing.
        mileageTrackerAccount?.let {
            val userId = it.toId()
            // The account is marked authorized before any sync, using the id that toId derives
            // from the account.
            mileageTrackerAccessService.setAuthorized(userId)
            // With a selected-id extra, only those trips are synced. If the extra is present but
            // its list reads as null, nothing is synced at all.
            if (intent.hasExtra("EXTRA_SELECTED_TRIP_ID_LIST")) {
                intent.getStringArrayListExtra("EXTRA_SELECTED_TRIP_ID_LIST")?.let { tripIdList ->
                    performSyncOperationsWithSelectedTrips(it.uploadTripUrl, tripIdList)
                }
            } else {
                // Without a selection, every stored trip with its associations is passed to the
                // base class sync.
                performSyncOperations(
                    it.uploadTripUrl,
                    tripStorage.allTripsWithAssociations
                )
            }
        } ?: run {
            removeMileageTrackerAccess()
        }
    }

    private fun performAutoUpload(intent: Intent) {
        // Expired authorization removes access even when the sync-after-login setting is off.
        if (isAuthorizationNotExpired()) {
            if (mileageTrackerSettingsStorage.syncTripsAfterESSLoginOn) {
                mileageTrackerAccount = mileageTrackerAccountStorage.findDefaultAccount()
                val accountId = intent.getSafeStringExtra("EXTRA_MILEAGE_TRACKER_ACCOUNT_ID")

                val account = mileageTrackerAccount
                // If the default account's id is "A" and the intent carries "B", or carries no id,
                // the sync is skipped. The default account still stays stored in
                // mileageTrackerAccount.
                if (account != null && accountId == account.toId()) {
                    performSyncOperations(
                        account.uploadTripUrl,
                        tripStorage.allTripsWithAssociations
                    )
                }
            }
        } else {
            removeMileageTrackerAccess()
        }
    }


    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    override fun postTripData(url: String, trip: Trip): JSONObject {
        val postData = getUploadTripPostData(trip)
        // The body is built before the token lookup, so a JSON error surfaces ahead of a
        // missing-token error.
        val accessToken = oAuthStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        return server.readJson(
            url,
            postData,
            accessToken.toAuthHeader(),
            "application/json"
        )
    }

    override fun uploadTripReceipt(serverId: String, receipt: Receipt): Boolean {
        return uploadTripReceiptService.upload(
            getUploadReceiptUrl(),
            serverId,
            receipt,
            networkAuthorization
        )
    }

    @Throws(JSONException::class)
    private fun getUploadTripPostData(trip: Trip): JSONObject {
        val tripCheckpointJsonObject = SyncServiceJsonHelper.getTripCheckpointJsonObject(trip, trip.checkpoints)
        val postData = JSONObject()
        postData.put("trip", tripCheckpointJsonObject)
        // The trip and its checkpoints sit under a "trip" key, and the account credentials are
        // added beside that key at the top level.
        return networkAuthorization.add(postData)
    }

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    override fun setTripSyncStatus(trip: Trip) {
        checkSyncStatusService.setTripSyncStatus(
            getSyncStatusUrl(),
            trip,
            networkAuthorization
        )
    }

    override fun syncTripAlerts() {
        tripAlertSyncService.syncTripAlerts(getTripAlertUrl(), networkAuthorization)
    }

    override fun auditSafetyMessage() {
        safetyMessageAuditService.updateSafetyMessageTime(
            getSafetyMessageAuditUrl(),
            networkAuthorization
        )
    }

    /**
     * Returns the first stored account, or null when storage holds none.
     */
    private fun getMileageTrackerAccount(): MileageTrackerAccount? =
        mileageTrackerAccountStorage.findAll().getOrNull(0)

    private fun getMileageTrackerAccountById(id: String): MileageTrackerAccount? =
        mileageTrackerAccountStorage.findAccountById(id)

    private fun isAuthorizationNotExpired(): Boolean =
        !mileageTrackerAccessService.isAuthorizationExpired()

    /**
     * Each URL getter throws MileageTrackerAccountNotFound while no account is set. This can
     * happen, for example, when a hook is called after an automatic run that never assigned an
     * account.
     */
    private fun getUploadReceiptUrl() = mileageTrackerAccount?.addReceiptUrl
        ?: throw MileageTrackerAccountNotFound()

    private fun getSyncStatusUrl() = mileageTrackerAccount?.checkSyncStatusUrl
        ?: throw MileageTrackerAccountNotFound()

    private fun getTripAlertUrl() = mileageTrackerAccount?.tripAlertUrl
        ?: throw MileageTrackerAccountNotFound()

    private fun getSafetyMessageAuditUrl() = mileageTrackerAccount?.safetyMessageAuditUrl
        ?: throw MileageTrackerAccountNotFound()
}
