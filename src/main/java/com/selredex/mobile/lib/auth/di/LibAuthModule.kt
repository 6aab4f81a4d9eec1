package com.selredex.mobile.lib.auth.di

import android.content.Context
import com.selredex.mobile.lib.auth.quicklogin.data.pin.PinCipherStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LibAuthModule {
    companion object {
        @Provides
        @TokenQualifier.PreMesh
        fun providePreMeshPinCipherStorage(@ApplicationContext context: Context): PinCipherStorage =
            PinCipherStorageFactory.createPreMeshInstance(context)

        @Provides
        @TokenQualifier.MeshTokenStorageV3
        fun provideMeshTokenStorageV3PinCipherStorage(@ApplicationContext context: Context): PinCipherStorage =
            PinCipherStorageFactory.createInstance(context)
    }
}
