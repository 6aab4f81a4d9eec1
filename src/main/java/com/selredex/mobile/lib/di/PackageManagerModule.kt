/*
 * Hilt module that exposes the application context's PackageManager to the singleton graph; the
 * provider is unscoped, so each injection reads context.packageManager again.
 */
package com.selredex.mobile.lib.di

import android.content.Context
import android.content.pm.PackageManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The app's [PackageManager], for the classes that ask which activity handles an intent.
 */
@Module
@InstallIn(SingletonComponent::class)
object PackageManagerModule {
    @Provides
    fun providePackageManager(@ApplicationContext context: Context): PackageManager = context.packageManager
}
