/*
 * Builds the migration service by creating a Retrofit client for LoginTokenMigrationApi, aimed at
 * the stored build endpoint's server URL. It wraps that client in the implementation that turns
 * server replies into results or exceptions.
 */
package com.selredex.mobile.lib.devicemigrations.migration.service

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config

/**
 * Login token migration service factory
 */
object LoginTokenMigrationServiceFactory {
    /**
     * Create instance
     */
    @JvmStatic
    fun createInstance(context: Context): LoginTokenMigrationService {
        return LoginTokenMigrationServiceImpl(
            RetrofitClientFactory.getInstance().createApiService(
                Config(BuildEndpointStorage.getInstance(context).serverUrl),
                LoginTokenMigrationApi::class.java
            )
        )
    }
}
