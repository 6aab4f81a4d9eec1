/*
 * Supplies a UserConfigApiService bound to the shared session base-URL storage, so the service
 * resolves its endpoints from that storage.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.remote.factory

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.userconfig.data.network.UserConfigApiService

internal class RetrofitUserConfigApiServiceFactory : UserConfigApiServiceFactory {
    override fun createApiService(): UserConfigApiService {
        // A new service is built on every call.
        return UserConfigApiService(SessionBaseUrlStorage.getInstance() as BaseUrlStorage)
    }
}
