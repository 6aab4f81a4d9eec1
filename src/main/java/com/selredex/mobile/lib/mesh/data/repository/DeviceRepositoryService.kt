/*
 * Sends a device-update request and turns the server's reply into an UpdateDeviceResult, returning
 * null on any failure. Each call reads the base URL from storage, builds a DeviceService through
 * the factory, looks up the stored OAuth token as an authorization header, and then calls the
 * service. Failures are logged through ErrorLogger rather than rethrown, so callers only see a
 * null result.
 */
package com.selredex.mobile.lib.mesh.data.repository

import com.google.gson.JsonSyntaxException
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader
import com.selredex.mobile.lib.extensions.stripEeCl
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.error.BaseUrlNullException
import com.selredex.mobile.lib.mesh.data.model.GsonUpdateDeviceRequest
import com.selredex.mobile.lib.mesh.domain.error.UpdateDeviceError
import com.selredex.mobile.lib.mesh.domain.model.UpdateDeviceResult
import com.selredex.mobile.lib.mesh.domain.network.DeviceServiceFactory
import com.selredex.mobile.lib.mesh.domain.repository.DeviceRepository
import com.selredex.mobile.lib.network.data.retrofit.error.RetrofitBadResponseException
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

class DeviceRepositoryService(
    private val deviceServiceFactory: DeviceServiceFactory,
    private val baseUrlStorage: BaseUrlStorage,
    private val oAuthStorage: OAuthStorage,
    private val connectivityInterceptor: ConnectivityInterceptor,
    private val latencyDetector: LatencyDetector
) : DeviceRepository {
    override suspend fun updateDeviceInfo(gsonUpdateDeviceRequest: GsonUpdateDeviceRequest): UpdateDeviceResult? {
        return try {
            // stripEeCl is applied to the stored URL before use. A missing URL throws
            // BaseUrlNullException, which the generic catch below logs before returning null.
            val baseUrl = baseUrlStorage.baseUrl?.stripEeCl() ?: throw BaseUrlNullException()
            // The service is rebuilt on every update, so a base URL changed in storage is used
            // from the next call on.
            val deviceService = deviceServiceFactory.createApiService(baseUrl, connectivityInterceptor, latencyDetector)

            // A missing token throws OAuthTokenNotFound before any request is sent. The catch-all
            // below then logs it and returns null.
            val token = oAuthStorage.findOAuthToken()?.getAuthorizationHeader() ?: throw OAuthTokenNotFound()
            val result = deviceService.updateDeviceInfo(token, gsonUpdateDeviceRequest)
            result.toUpdateDeviceResult()
        } catch (e: JsonSyntaxException) {
            ErrorLogger.Log(
                RetrofitBadResponseException(e.message ?: "Error parsing JSON", e),
                ErrorLogger.ErrorLevel.ERROR
            )
            null
        } catch (e: Exception) {
            ErrorLogger.Log(
                UpdateDeviceError("Error while updating device", e),
                ErrorLogger.ErrorLevel.ERROR
            )
            null
        }
    }
}
