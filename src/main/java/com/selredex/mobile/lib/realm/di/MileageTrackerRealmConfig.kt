package com.selredex.mobile.lib.realm.di

import javax.inject.Qualifier

/**
 * Qualifies the Realm configuration used by MileageTracker.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MileageTrackerRealmConfig
