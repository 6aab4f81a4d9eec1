/*
 * Persists mesh-level feature flags through a MeshLevelFeatureFlagsStorage and reads them back by
 * key. saveFeatureFlags writes the odometer and direct-response values under the type strings of
 * their FeatureFlagKeys entries, which isFeatureEnabled later looks up. The in-app feedback flag
 * has its own property and is set only through setInAppFeedbackEnabled.
 */
package com.selredex.mobile.lib.userconfig.data.repository

import android.content.Context
import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.userconfig.data.models.MeshLevelFeatureFlag
import javax.inject.Inject

class MeshLevelFeatureFlagsRepository @Inject internal constructor(
    private val meshLevelFeatureFlagsStorage: MeshLevelFeatureFlagsStorage
) {

    companion object {
        /**
         * Builds the preferences-backed storage from the context, for callers that are not
         * injected.
         */
        fun createInstance(context: Context): MeshLevelFeatureFlagsRepository {
            val storage = MeshLevelFeatureFlagsStorage.createInstance(context)
            return MeshLevelFeatureFlagsRepository(storage)
        }
    }

    fun saveFeatureFlags(featureFlags: MeshLevelFeatureFlag) {
        setFeature(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY.type, featureFlags.odometerEnabled)
        setFeature(
            FeatureFlagKeys.DIRECT_RESPONSE_CONFIG_KEY.type,
            featureFlags.directResponseEnabled
        )
    }

    private fun setFeature(feature: String, isEnabled: Boolean) {
        meshLevelFeatureFlagsStorage.setFeature(feature, isEnabled)
    }

    fun isFeatureEnabled(feature: String): Boolean {
        return meshLevelFeatureFlagsStorage.isFeatureEnabled(feature)
    }

    fun isInAppFeedbackEnabled(): Boolean {
        return meshLevelFeatureFlagsStorage.inAppFeedback
    }

    fun setInAppFeedbackEnabled(isEnabled: Boolean) {
        meshLevelFeatureFlagsStorage.inAppFeedback = isEnabled
    }
}
