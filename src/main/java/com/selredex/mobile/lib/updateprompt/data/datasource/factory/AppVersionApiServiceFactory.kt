package com.selredex.mobile.lib.updateprompt.data.datasource.factory

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.updateprompt.data.network.AppVersionApiService

/**
 * Abstracts how the version API service is built, so callers can get a different implementation
 * without changing how the endpoint storage is passed in.
 */
internal interface AppVersionApiServiceFactory {

    /**
     * Create instance of [AppVersionApiService].
     * @param buildEndpointStorage reads the endpoint url.
     * @return an instance of [AppVersionApiService].
     */
    fun createApiService(buildEndpointStorage: BuildEndpointStorage): AppVersionApiService
}
