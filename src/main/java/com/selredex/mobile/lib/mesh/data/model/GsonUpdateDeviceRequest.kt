/*
 * Wraps the device payload under a "device" JSON key for the request body.
 */
package com.selredex.mobile.lib.mesh.data.model

import com.google.gson.annotations.SerializedName

data class GsonUpdateDeviceRequest(
    @SerializedName("device") val deviceGson: GsonUpdateDevice
)
