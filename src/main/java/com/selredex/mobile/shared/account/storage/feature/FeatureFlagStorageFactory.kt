package com.selredex.mobile.shared.account.storage.feature

import android.content.Context
import androidx.preference.PreferenceManager

object FeatureFlagStorageFactory {
    @JvmStatic
    fun createInstance(context: Context): FeatureFlagStorage =
        FeatureFlagStorageSharedPrefs(PreferenceManager.getDefaultSharedPreferences(context))
}
