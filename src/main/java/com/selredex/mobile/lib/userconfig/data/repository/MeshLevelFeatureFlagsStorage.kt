/*
 * Contract for storing boolean feature flags by string key, plus a dedicated in-app feedback flag.
 */
package com.selredex.mobile.lib.userconfig.data.repository

import android.content.Context
import com.selredex.mobile.lib.userconfig.data.datasource.local.featureflag.MeshLevelFeatureFlagsPreferencesStorage

interface MeshLevelFeatureFlagsStorage {

    companion object {
        /**
         * Returns the SharedPreferences-backed implementation on the private "prefs_feature_flag"
         * file, so instances created here read and write the same stored flags.
         */
        fun createInstance(context: Context): MeshLevelFeatureFlagsStorage {
            val sharedPreferences = context.getSharedPreferences(
                "prefs_feature_flag",
                Context.MODE_PRIVATE
            )
            return MeshLevelFeatureFlagsPreferencesStorage(sharedPreferences)
        }
    }

    fun setFeature(feature: String, isEnabled: Boolean)

    fun isFeatureEnabled(feature: String): Boolean

    var inAppFeedback: Boolean
}
