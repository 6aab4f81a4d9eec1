/*
 * Hilt module in the singleton component with one unscoped provider; no scope is needed because
 * the provider always returns the same companion instance.
 */
package com.selredex.mobile.lib.deeplink.di

import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class LibDeepLinkModule {

    /** The one in-memory storage the non-DI code also reaches through getInstance(). */
    @Provides
    fun provideDeepLinkUrlStorage(): DeepLinkUrlStorage = DeepLinkUrlStorage.getInstance()
}
