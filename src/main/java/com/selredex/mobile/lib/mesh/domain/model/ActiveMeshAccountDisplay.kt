/*
 * Converts the portal's account display to and from JSON with Gson.
 */
package com.selredex.mobile.lib.mesh.domain.model

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * The account the portal shows as active (its account drawer): the page hands it over as JSON.
 */
data class ActiveMeshAccountDisplay(
    val displayName: String?,
    val companyName: String?
)

/** Null when the text is not such an account. */
fun String.toActiveMeshAccountDisplay(): ActiveMeshAccountDisplay? = try {
    /**
     * Keys missing from the JSON leave their fields null. Only malformed JSON is caught and turned
     * into null.
     */
    Gson().fromJson(this, ActiveMeshAccountDisplay::class.java)
} catch (e: JsonSyntaxException) {
    null
}

fun ActiveMeshAccountDisplay.toJsonString(): String = Gson().toJson(this)
