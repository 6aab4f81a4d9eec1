/*
 * Hilt module that gives the singleton graph a BuildEndpointStorage built from the application
 * context. The provider is unscoped, so every injection builds a new wrapper over the same
 * preferences file and manifest meta-data.
 */
package com.selredex.mobile.lib.localendpoint.di

import android.content.Context

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object LocalEndPointModule {

    @Provides
    fun provideLocalEndpointStorage(@ApplicationContext context: Context): BuildEndpointStorage =
        BuildEndpointStorage.getInstance(context)
}
