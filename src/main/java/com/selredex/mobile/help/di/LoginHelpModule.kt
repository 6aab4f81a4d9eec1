/*
 * Supplies the Retrofit service used for password recovery, built by RetrofitClientFactory against
 * the server URL held in BuildEndpointStorage and installed in the singleton component.
 */
package com.selredex.mobile.help.di

import android.content.Context
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal object LoginHelpModule {

    /**
     * Unscoped, so each injection builds a new service and reads the server URL at that moment; a
     * changed endpoint only affects services created afterwards.
     */
    @Provides
    fun provideRetrofitPasswordRecoveryService(
        @ApplicationContext context: Context,
        retrofitClientFactory: RetrofitClientFactory
    ): PasswordRecoveryApiService {

        return retrofitClientFactory.createApiService(
            Config(
                BuildEndpointStorage.getInstance(context).serverUrl
            ),
            PasswordRecoveryApiService::class.java
        )
    }
}
