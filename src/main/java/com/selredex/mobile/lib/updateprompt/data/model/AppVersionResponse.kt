/*
 * The Gson model of the app-version reply, and its mapping to the domain result.
 */
package com.selredex.mobile.lib.updateprompt.data.model

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.updateprompt.domain.model.AppVersionResult

/** The server's answer to the app-version check. */
data class AppVersionResponse(
    @SerializedName("showPrompt") val showPrompt: Boolean?,
    @SerializedName("latestVersion") val latestVersion: String?,
)

/**
 * A missing or null showPrompt counts as false; latestVersion passes through unchanged, null
 * included.
 */
fun AppVersionResponse.toAppVersionResult() = AppVersionResult(showPrompt == true, latestVersion)
