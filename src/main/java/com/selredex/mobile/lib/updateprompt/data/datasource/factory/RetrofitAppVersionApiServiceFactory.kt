/*
 * Builds an AppVersionApiService by passing the endpoint storage straight to the service's
 * companion invoke, adding no setup of its own.
 */
package com.selredex.mobile.lib.updateprompt.data.datasource.factory

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.updateprompt.data.network.AppVersionApiService

internal class RetrofitAppVersionApiServiceFactory : AppVersionApiServiceFactory {

    override fun createApiService(buildEndpointStorage: BuildEndpointStorage): AppVersionApiService {
        return AppVersionApiService.invoke(buildEndpointStorage)
    }
}
