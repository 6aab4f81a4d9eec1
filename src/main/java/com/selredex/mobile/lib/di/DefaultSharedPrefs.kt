/*
 * Declares the DefaultSharedPrefs qualifier and a Hilt module that binds it to PreferenceManager's
 * default preferences for the application context. Injected code therefore gets the same file that
 * androidx preference screens write to by default.
 */
package com.selredex.mobile.lib.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier

/**
 * Qualifies the app's default [SharedPreferences].
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultSharedPrefs

@Module
@InstallIn(SingletonComponent::class)
object DefaultSharedPrefsModule {
    @Provides
    @DefaultSharedPrefs
    fun provideDefaultSharedPrefs(@ApplicationContext context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
