package com.selredex.mobile.lib.mesh.domain.network

import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDeviceRequest
import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDeviceResult

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit interface used for REST calls that use custom Gson parsing
 */
interface DeviceService {

    /**
     * Uploads the given device and application metadata representing the current Mesh instance.
     * @param authHeader the authorization header for this request
     * @param gsonUpdateDeviceRequest the request with the device data
     * @return the upload result
     */
    @POST("oauth/web.php/mesh/resource/device")
    suspend fun updateDeviceInfo(
        @Header("Authorization") authHeader: String,
        @Body gsonUpdateDeviceRequest: GsonUpdateDeviceRequest
    ): GsonUpdateDeviceResult
}
