/*
 * Hilt entry point in the singleton component that lets code outside injection fetch the shared
 * GoogleApiHelper.
 */
package com.selredex.mobile.lib.util.di

import com.selredex.mobile.lib.util.googleapi.GoogleApiHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(
    SingletonComponent::class
)
interface LibUtilEntryPoint {
    fun getGoogleApiHelper(): GoogleApiHelper
}
