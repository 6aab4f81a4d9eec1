package com.selredex.mobile.lib.userconfig.domain.extensions

import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import org.json.JSONObject

/** Names the account a mileage-tracker request is for: its client and employee codes. */
fun MileageTrackerAccount.addCredentialsToJSON(json: JSONObject): JSONObject =
    json.put("clientCode", clientCode).put("eeCode", eeCode)
