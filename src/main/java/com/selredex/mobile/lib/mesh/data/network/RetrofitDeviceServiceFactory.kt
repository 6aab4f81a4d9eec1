/*
 * Implements DeviceServiceFactory by handing the base URL, the DeviceService interface type, the
 * connectivity interceptor and the latency detector to RetrofitClientFactory, which builds the
 * client. Nothing is cached in this class, so every call goes back to RetrofitClientFactory.
 */
package com.selredex.mobile.lib.mesh.data.network

import com.selredex.mobile.lib.mesh.domain.network.DeviceService
import com.selredex.mobile.lib.mesh.domain.network.DeviceServiceFactory
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

class RetrofitDeviceServiceFactory : DeviceServiceFactory {
    override fun createApiService(
        baseUrl: String,
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector
    ): DeviceService {
        return RetrofitClientFactory.createApiService(
            baseUrl,
            DeviceService::class.java,
            connectivityInterceptor,
            latencyDetector
        )
    }
}
