/*
 * Declares a Hilt qualifier and a singleton-scoped module that binds the "prefs_feature_flag"
 * SharedPreferences to it, so injection sites tagged with this qualifier get that file.
 */
package com.selredex.mobile.lib.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MeshLevelFeatureFlagsSharedPrefs

/**
 * The provider has no scope annotation, so each injection calls getSharedPreferences again;
 * Android returns the same instance per file name.
 */
@Module
@InstallIn(SingletonComponent::class)
object MeshLevelFeatureFlagsSharedPrefsModule {
    /** The same file as MeshLevelFeatureFlagsStorage.createInstance. */
    @Provides
    @MeshLevelFeatureFlagsSharedPrefs
    fun provideMeshLevelFeatureFlagsSharedPrefs(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("prefs_feature_flag", Context.MODE_PRIVATE)
}
