/*
 * Creates app-discovery storage over the app's default shared preferences, so every instance
 * shares one preferences file.
 */
package com.selredex.mobile.landing.data

import android.content.Context
import androidx.preference.PreferenceManager
import com.selredex.mobile.landing.domain.AppDiscoveryStorage

object AppDiscoveryStorageFactory {
    @JvmStatic
    fun createInstance(context: Context): AppDiscoveryStorage =
        AppDiscoveryStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context))
}
