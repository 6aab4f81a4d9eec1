/*
 * Asks the server for the sync status of a single trip. SyncServiceJsonHelper builds the request
 * body from the trip id, and MileageTrackerNetworkAuthorization extends it. The body is posted as
 * JSON with an OAuth authorization header, and the server's JSON reply is returned unchanged to
 * the caller. The companion factory builds the HttpApi and a manually created OAuthStorage from a
 * Context.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.syncstatus

import android.content.Context

import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toAuthHeader
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceJsonHelper
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.error.BadResponseException

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class MeshCheckSyncStatusService(
    private val server: HttpApi,
    private val oAuthStorage: OAuthStorage
) : CheckSyncStatusService() {

    companion object {
        fun createInstance(context: Context): MeshCheckSyncStatusService {
            val api = ApiServiceFactory.createInstance(context)
            val storage = OAuthStorageFactory.createManualInstance(context)
            return MeshCheckSyncStatusService(api, storage)
        }
    }

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    override fun getTripSyncStatus(
        url: String, trip: Trip,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ): JSONObject {
        // The token is fetched before the body is built, so a missing token throws
        // OAuthTokenNotFound before any JSON is made or any request is sent.
        val oAuthToken = oAuthStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        val json = SyncServiceJsonHelper.getSyncStatusFromServer(trip.id)
        val authorizedJson = networkAuthorization.add(json)
        // Exceptions from readJson, such as BadResponseException or IOException, propagate to the
        // caller because nothing is caught here.
        return server.readJson(
            url,
            authorizedJson,
            oAuthToken.toAuthHeader(),
            "application/json"
        )
    }
}
