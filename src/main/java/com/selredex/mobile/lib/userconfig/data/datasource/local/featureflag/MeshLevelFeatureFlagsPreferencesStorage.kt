/*
 * Stores boolean feature flags in an injected SharedPreferences, either under any caller-given key
 * or through the inAppFeedback property, which reads and writes the same store under a fixed key.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.featureflag

import android.content.SharedPreferences

import com.selredex.mobile.lib.di.MeshLevelFeatureFlagsSharedPrefs
import com.selredex.mobile.lib.userconfig.data.repository.MeshLevelFeatureFlagsStorage

import javax.inject.Inject

/**
 * Calling setFeature with this same key also changes inAppFeedback, since both use one store.
 */
private const val INAPPFEEDBACK = "inAppFeedback"

/**
 * Implementation of [MeshLevelFeatureFlagsStorage] that
 * uses SharedPreferences as the storage medium.
 */
internal class MeshLevelFeatureFlagsPreferencesStorage @Inject constructor(
    @MeshLevelFeatureFlagsSharedPrefs private val featureFlagSharedPrefs: SharedPreferences
) : MeshLevelFeatureFlagsStorage {

    override fun setFeature(feature: String, isEnabled: Boolean) {
        with(featureFlagSharedPrefs.edit()) {
            putBoolean(feature, isEnabled)
            apply()
        }
    }

    override fun isFeatureEnabled(feature: String): Boolean {
        // Flags never written read as false, so an unknown feature name counts as disabled.
        return featureFlagSharedPrefs.getBoolean(feature, false)
    }

    override var inAppFeedback: Boolean
        get() = featureFlagSharedPrefs.getBoolean(INAPPFEEDBACK, false)
        set(isEnabled) = with(featureFlagSharedPrefs.edit()) {
            putBoolean(INAPPFEEDBACK, isEnabled)
            apply()
        }
}
