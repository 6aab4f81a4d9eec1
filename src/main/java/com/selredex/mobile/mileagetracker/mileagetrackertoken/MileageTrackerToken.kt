/*
 * One stored account: id, display name, token and base URL.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken

data class MileageTrackerToken(
    var id: String = "",
    var displayName: String = "",
    var token: String = "",
    var baseUrl: String = ""
)
