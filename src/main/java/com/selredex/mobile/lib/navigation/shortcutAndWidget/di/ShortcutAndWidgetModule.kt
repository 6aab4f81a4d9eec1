/*
 * Supplies the shortcut code's dependencies. The entry point hands ShortcutUseCase to code that
 * Hilt does not inject, and the provider wraps the shortcuts API in LazyApi so no Retrofit service
 * is built until first use.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.di

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.shortcutAndWidget.api.ShortcutsApi
import com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase.ShortcutUseCase
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ShortcutAndWidgetModule {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ShortcutUseCaseEntryPoint {
        val shortcutUseCase: ShortcutUseCase
    }

    /** An API built on first use, against the server the endpoint setting names at that time. */
    class LazyApi<T>(create: () -> T) {
        val api: T by lazy(create)
    }

    companion object {
        @Provides
        fun providesLazyShortcutApi(@ApplicationContext context: Context): LazyApi<ShortcutsApi> = LazyApi {
            // Runs only on the first read of api, so the server URL comes from the endpoint
            // storage at that moment. The binding is unscoped, so each LazyApi builds its own
            // service.
            RetrofitClientFactory.getInstance()
                .createApiService(Config(BuildEndpointStorage.getInstance(context).serverUrl), ShortcutsApi::class.java)
        }
    }
}
