package com.selredex.mobile.lib.mesh.domain.network

import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * An API service generator for Retrofit interfaces
 */
interface DeviceServiceFactory {

    /**
     * Creates a DeviceService given a base URL
     * @param baseUrl The base URL for the API
     * @param connectivityInterceptor The connectivity interceptor to listen for Retrofit errors
     * @param latencyDetector The latency detector to listen for changes in API latency
     * @return A retrofit interface for Mesh REST calls
     */
    fun createApiService(baseUrl: String, connectivityInterceptor: ConnectivityInterceptor, latencyDetector: LatencyDetector): DeviceService
}
