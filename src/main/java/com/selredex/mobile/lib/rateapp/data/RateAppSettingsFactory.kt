package com.selredex.mobile.lib.rateapp.data

import android.content.Context
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings
import kotlin.jvm.JvmStatic

object RateAppSettingsFactory {

    @JvmStatic
    fun getInstance(context: Context): RateAppSettings {
        // Preference file name is fixed; renaming it would lose stored rate-app state.
        val sharedPreferences = context.getSharedPreferences("rateapp_preferences", Context.MODE_PRIVATE)

        val storage = RateAppSharedPreferencesStorage(sharedPreferences)
        // Each call builds a fresh instance; instances are not shared between callers.
        return RateAppSettings(storage)
    }
}
