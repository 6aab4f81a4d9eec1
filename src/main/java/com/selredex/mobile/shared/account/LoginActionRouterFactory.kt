package com.selredex.mobile.shared.account

import android.content.Context
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory

/**
 * A factory to build LoginActionRouter instances
 */
object LoginActionRouterFactory {

    //region methods
    /**
     * @param context used to create the feature flag storage
     * @return new LoginActionRouter instance
     */
    @JvmStatic
    fun createInstance(context: Context): LoginActionRouter {
        // Builds fresh storages on every call, so each router reads current flag and account state
        // through its own instances.
        return LoginActionRouter(
                FeatureFlagStorageFactory.createInstance(context),
                AccountStorageFactory.createInstance()
        )
    }
    //endregion
}
