/*
 * Wires a DeviceRepositoryService to its concrete dependencies: the Retrofit-based service
 * factory, the session base-URL storage, a manual OAuth storage instance, and the connectivity
 * interceptor and latency detector obtained from the given context. Each call returns a new
 * repository object.
 */
package com.selredex.mobile.lib.mesh.data.repository

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.mesh.data.network.RetrofitDeviceServiceFactory
import com.selredex.mobile.lib.mesh.domain.repository.DeviceRepository
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

object DeviceRepositoryServiceFactory {
    fun createInstance(context: Context): DeviceRepository {
        return DeviceRepositoryService(
            RetrofitDeviceServiceFactory(),
            SessionBaseUrlStorage.getInstance(),
            OAuthStorageFactory.createManualInstance(context),
            ConnectivityInterceptor.getInstance(context),
            LatencyDetector.createInstance(context)
        )
    }
}
