/*
 * Fetches the trip alert list from the server on behalf of TripAlertSyncService, which clears,
 * parses and stores the alerts. The companion factory combines an HttpApi, a manually created
 * OAuthStorage and the storage returned by TripAlertStorageFactory.getInstance(). Only
 * getTripAlerts talks to the network: it posts a body holding nothing but the authorization fields
 * and returns the server's JSON.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.tripalerts

import android.content.Context

import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toAuthHeader
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripAlertStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.error.BadResponseException

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class MeshTripAlertSyncService(
    private val server: HttpApi,
    private val oAuthStorage: OAuthStorage,
    tripAlertStorage: ITripAlertStorage
) : TripAlertSyncService(tripAlertStorage) {

    companion object {
        @JvmStatic
        fun createInstance(context: Context): TripAlertSyncService {
            val api = ApiServiceFactory.createInstance(context)
            val storage = OAuthStorageFactory.createManualInstance(context)
            val tripAlertStorage = TripAlertStorageFactory.getInstance()
            return MeshTripAlertSyncService(api, storage, tripAlertStorage)
        }
    }

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    override fun getTripAlerts(
        url: String,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ): JSONObject {
        // A missing token throws OAuthTokenNotFound before the request is made.
        // TripAlertSyncService.syncTripAlerts catches it, but only after it has already deleted
        // the stored alerts.
        val oAuthToken = oAuthStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        return server.readJson(
            url,
            networkAuthorization.add(JSONObject()),
            oAuthToken.toAuthHeader(),
            "application/json"
        )
    }
}
