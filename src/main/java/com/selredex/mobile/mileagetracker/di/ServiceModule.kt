/*
 * Tells Hilt how to build DeveloperOptionsCheckService in the app-wide component, giving it the
 * application context rather than a screen's.
 */
package com.selredex.mobile.mileagetracker.di

import android.content.Context
import com.selredex.mobile.mileagetracker.tracking.service.DeveloperOptionsCheckService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** The mileage tracker's services that screens inject. */
@Module
@InstallIn(SingletonComponent::class)
class ServiceModule {
    /**
     * With no scope annotation, each injection gets a new instance.
     */
    @Provides
    fun providesDeveloperOptionsCheckService(@ApplicationContext context: Context) = DeveloperOptionsCheckService(context)
}
