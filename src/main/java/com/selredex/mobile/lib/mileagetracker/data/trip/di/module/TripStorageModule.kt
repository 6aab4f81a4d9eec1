/*
 * Binds the trip and trip-alert storage interfaces in Hilt's singleton component to the objects
 * their factories hand out.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.di.module

import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripAlertStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Provides the Realm trip stores; both read Realm's default configuration, which RealmInitializer
 * sets at the app's start.
 */
@Module
@InstallIn(SingletonComponent::class)
object TripStorageModule {

    /**
     * Not scoped, so Hilt calls this on every injection. Whether the object is shared depends on
     * the factory's instance property.
     */
    @Provides
    fun provideTripRealmStorage(): ITripStorage = TripStorageFactory.instance

    /**
     * Works the same way for alerts, through the factory's getInstance.
     */
    @Provides
    fun provideTripAlertRealmStorage(): ITripAlertStorage = TripAlertStorageFactory.getInstance()
}
