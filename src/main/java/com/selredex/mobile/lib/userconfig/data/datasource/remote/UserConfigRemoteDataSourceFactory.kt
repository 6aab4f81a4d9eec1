/*
 * Wires a Retrofit-based API service factory, the OAuth token repository, build endpoint storage
 * and the string-hash repository, each obtained from the context, into the remote user-config data
 * source.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.remote

import android.content.Context
import com.selredex.mobile.lib.appinfo.domain.strings.hash.StaticStringResourceHashRepository
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.userconfig.data.datasource.remote.factory.RetrofitUserConfigApiServiceFactory

object UserConfigRemoteDataSourceFactory {

    /**
     * Each call builds a new provider around these four collaborators.
     */
    fun createInstance(context: Context): UserConfigRemoteDataSource =
            UserConfigRemoteDataSourceProvider(
                    RetrofitUserConfigApiServiceFactory(),
                    OAuthTokenRepository.createInstance(context),
                    BuildEndpointStorage.getInstance(context),
                    StaticStringResourceHashRepository.createInstance(context)
            )
}
