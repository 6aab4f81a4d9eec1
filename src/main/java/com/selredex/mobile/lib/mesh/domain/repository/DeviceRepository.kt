package com.selredex.mobile.lib.mesh.domain.repository

import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDeviceRequest
import com.selredex.mobile.lib.mesh.domain.model.UpdateDeviceResult

/**
 * Hides the network layer so callers get an UpdateDeviceResult rather than the raw Gson result;
 * null when the update failed.
 */
interface DeviceRepository {
    suspend fun updateDeviceInfo(gsonUpdateDeviceRequest: GsonUpdateDeviceRequest): UpdateDeviceResult?
}
