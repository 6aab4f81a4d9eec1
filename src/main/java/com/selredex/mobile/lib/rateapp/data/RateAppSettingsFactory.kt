package com.selredex.mobile.lib.rateapp.data

import android.content.Context
import com.selredex.mobile.lib.appinfo.domain.AppVersionSettingsFactory
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings
import com.selredex.mobile.lib.rateapp.domain.util.ExperienceFactorService
import kotlin.jvm.JvmStatic

object RateAppSettingsFactory {

    @JvmStatic
    fun getInstance(context: Context): RateAppSettings {
        // Preference file name is fixed; renaming it would lose stored rate-app state.
        val sharedPreferences = context.getSharedPreferences("rateapp_preferences", Context.MODE_PRIVATE)

        val storage = RateAppSharedPreferencesStorage(sharedPreferences)
        // Each call builds fresh collaborators; instances are not shared between callers.
        val version = AppVersionSettingsFactory.createInstance(context)
        val logs = ExperienceFactorService.createInstance(context)

        return RateAppSettings(storage, version, logs)
    }
}
