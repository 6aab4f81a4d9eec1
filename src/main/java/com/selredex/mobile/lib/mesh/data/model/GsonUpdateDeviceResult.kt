/*
 * Holds the JSON response of a device update, and toUpdateDeviceResult converts it into the domain
 * result.
 */
package com.selredex.mobile.lib.mesh.data.model

import com.google.gson.annotations.SerializedName
import com.selredex.mobile.lib.mesh.domain.model.UpdateDeviceResult

data class GsonUpdateDeviceResult(
    @SerializedName("display_name") val displayName: String,
    @SerializedName("mesh_master_id") val meshMasterId: String?
) {
    /**
     * If mesh_master_id is null or absent, the literal "meshUserId" is used instead, so the domain
     * result never gets a null id.
     */
    fun toUpdateDeviceResult(): UpdateDeviceResult {
        return UpdateDeviceResult(
            displayName,
            meshMasterId ?: "meshUserId"
        )
    }
}
