/*
 * Builds the AppVersionDataSource, wiring a Retrofit-based service factory to the endpoint storage
 * of the given context.
 */
package com.selredex.mobile.lib.updateprompt.data.datasource

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.updateprompt.data.datasource.factory.RetrofitAppVersionApiServiceFactory

object AppVersionDataSourceFactory {
    fun createInstance(context: Context): AppVersionDataSource {
        return AppVersionDataSourceProvider(RetrofitAppVersionApiServiceFactory(),
                BuildEndpointStorage.getInstance(context))
    }
}
