/*
 * Passed to the sync-status and receipt services. add returns the body to send and may throw
 * JSONException.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util

import org.json.JSONException
import org.json.JSONObject

/** Adds the chosen mileage-tracker account's credentials to a request's JSON body. */
abstract class MileageTrackerNetworkAuthorization {
    @Throws(JSONException::class)
    abstract fun add(json: JSONObject): JSONObject
}
