package com.selredex.mobile.ess

import android.app.Application

import dagger.hilt.android.HiltAndroidApp

/**
 * The application (android:name in the manifest) and the root of the Hilt component.
 *
 * Still to be started here once their classes build: ess.audit.LoggingInitializer (provided by
 * ess.di.AppModule) and lib.mileagetracker.data.trip.realm.RealmInitializer, both by injection.
 */
@HiltAndroidApp(Application::class)
class EssApplication : Hilt_EssApplication()
