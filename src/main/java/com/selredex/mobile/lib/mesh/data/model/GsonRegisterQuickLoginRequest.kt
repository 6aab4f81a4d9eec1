package com.selredex.mobile.lib.mesh.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the quick-login registration of this device.
 */
data class GsonRegisterQuickLoginRequest(
    @SerializedName("device") val deviceGson: GsonUpdateDevice
)
