/*
 * Holds the result of a session-based access check: whether the server enabled the mileage tracker
 * and, if so, the token's base URL, display name and token. copyFromJsonResponse fills it in from
 * the server reply.
 */
package com.selredex.mobile.mileagetracker.service

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import com.selredex.mobile.shared.logging.ErrorLogger
import org.json.JSONObject

class MileageTrackerAccess(
    var isAuthorized: Boolean = false,
    var mileageTrackerToken: MileageTrackerToken = MileageTrackerToken()
) {
    fun copyFromJsonResponse(jsonResponse: JSONObject, baseUrl: String) {
        try {
            // Fields are assigned one at a time, so a missing key throws JSONException after
            // earlier fields are already set; the catch logs the error and rethrows nothing.
            isAuthorized = jsonResponse.getBoolean("enabled")
            if (isAuthorized) {
                mileageTrackerToken.baseUrl = baseUrl
                mileageTrackerToken.displayName = jsonResponse.getString("displayName")
                mileageTrackerToken.token = jsonResponse.getString("mileageTrackerAccessToken")
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }
}
