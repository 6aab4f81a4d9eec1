/*
 * Replaces the locally stored trip alerts with the list the server returns. syncTripAlerts clears
 * storage, calls the subclass's getTripAlerts and reads the "tripAlert" field as a JSON array. It
 * then turns each element into a TripAlert and saves them one at a time. Errors are logged through
 * analytics and ErrorLogger instead of being thrown.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.tripalerts

import android.util.Log

import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.TripAlert
import com.selredex.mobile.lib.network.domain.error.BadResponseException

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@LogCtrl(LogModule.MILEAGE_TRACKER)
abstract class TripAlertSyncService constructor(
    private val tripAlertStorage: ITripAlertStorage
) {
    private val logger: Logger = getLogger()

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    protected abstract fun getTripAlerts(
        url: String,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ): JSONObject

    // "showAt" is given in minutes
    private fun createNotificationFromJson(tripAlertJson: JSONObject): TripAlert {
        // getString and getInt throw JSONException when a key is missing or has the wrong type,
        // and the caller catches that for each item. For example, showAt 15 gives timeInSeconds
        // 900.
        val tripAlert = TripAlert()
        tripAlert.title = tripAlertJson.getString("title")
        tripAlert.message = tripAlertJson.getString("message")
        tripAlert.timeInSeconds = tripAlertJson.getInt("showAt") * 60
        return tripAlert
    }

    fun syncTripAlerts(
        url: String,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ) {
        try {
            // Storage is cleared before the request, so if the fetch or the array parsing fails,
            // the device is left with no alerts rather than the previous set.
            tripAlertStorage.deleteAllTripAlerts()
            val tripAlertResponse = getTripAlerts(url, networkAuthorization)

            if (tripAlertResponse == null) {
                logger.atAnalytics()
                    .log(AppBehaviorLogEvent.MileageTracker.tripAlertsInvalidResponse)
                throw Exception("Bad response from server")
            }

            // The field is read as a string and then parsed into a JSONArray. A missing key or
            // text that is not an array throws JSONException, which the outer catch handles.
            val tripAlertsJson = JSONArray(tripAlertResponse.getString("tripAlert"))

            if (tripAlertsJson.length() == 0)
                logger.atAnalytics()
                    .log(AppBehaviorLogEvent.MileageTracker.tripAlertsNotFound)

            for (i in 0 until tripAlertsJson.length()) {
                // This per-item catch skips a malformed element and still saves the rest. For
                // example, with three items where the second lacks "message", items 0 and 2 are
                // stored.
                try {
                    val tripAlertJson = tripAlertsJson.getJSONObject(i)
                    val tripAlert = createNotificationFromJson(tripAlertJson)
                    tripAlert?.apply { tripAlertStorage.saveTripAlert(this) }
                } catch (e: JSONException) {
                    logger.atAnalytics().log(AppBehaviorLogEvent.MileageTracker.tripAlertsNotCompleted)
                    ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                    Log.e(javaClass.simpleName, "Bad JSON Object, item $i in array")
                }
            }
        } catch (e: Exception) {
            logger.atAnalytics().log(AppBehaviorLogEvent.MileageTracker.tripAlertsNotCompleted)
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }
}
