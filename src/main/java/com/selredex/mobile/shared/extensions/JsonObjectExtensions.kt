package com.selredex.mobile.shared.extensions

import org.json.JSONObject

/**
 * The string at [key] of [jsonObject], or an empty string when the key is missing or null.
 */
fun getStringIfExists(jsonObject: JSONObject, key: String): String =
    if (jsonObject.has(key) && !jsonObject.isNull(key)) jsonObject.getString(key) else ""
