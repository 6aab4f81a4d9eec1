/*
 * A Hilt module in the singleton component: it binds the feature-flag storage interface to its
 * preferences implementation, and provides UserConfigUseCase through its createInstance factory.
 */
package com.selredex.mobile.lib.userconfig.di

import android.content.Context
import com.selredex.mobile.lib.userconfig.data.datasource.local.featureflag.MeshLevelFeatureFlagsPreferencesStorage
import com.selredex.mobile.lib.userconfig.data.repository.MeshLevelFeatureFlagsStorage
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** lib.userconfig's bindings: the user config and the stored Mesh-level feature flags. */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class LibUserConfigModule {

    /**
     * Code that asks for MeshLevelFeatureFlagsStorage gets
     * MeshLevelFeatureFlagsPreferencesStorage.
     */
    @Binds
    abstract fun bindMeshLevelFeatureFlagsStorage(storage: MeshLevelFeatureFlagsPreferencesStorage): MeshLevelFeatureFlagsStorage

    companion object {
        /**
         * There is no scope annotation here, so Hilt calls this for every injection, each time
         * with the application context.
         */
        @Provides
        fun provideUserConfigUseCase(@ApplicationContext context: Context): UserConfigUseCase =
            UserConfigUseCase.createInstance(context)
    }
}
