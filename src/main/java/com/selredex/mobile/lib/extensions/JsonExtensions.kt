@file:JvmName("JsonExtensions")

package com.selredex.mobile.lib.extensions

import org.json.JSONArray
import org.json.JSONObject

/** Whether [key] is present with a non-null value. */
fun JSONObject.hasNonNullMapping(key: String): Boolean = has(key) && !isNull(key)

/** The string under [key], an empty string when it is missing or null (the jump converters). */
fun JSONObject.getStringIfExists(key: String): String = if (hasNonNullMapping(key)) getString(key) else ""

/** The plain-function form (Account.copyFromJson). */
@JvmName("getStringIfExistsIn")
fun getStringIfExists(json: JSONObject, key: String): String = json.getStringIfExists(key)

/** The int under [key], null when it is missing or null. */
fun JSONObject.getIntIfExists(key: String): Int? = if (hasNonNullMapping(key)) getInt(key) else null

/** The array under [key], null when it is missing, null or no array. */
fun JSONObject.getJsonArrayIfExists(key: String): JSONArray? = if (hasNonNullMapping(key)) optJSONArray(key) else null
