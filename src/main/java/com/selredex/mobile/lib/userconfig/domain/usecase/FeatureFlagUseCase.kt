/*
 * Copies the user config's feature flags into the repository, then answers flag queries from the
 * repository alone, so every answer reflects the last successful update.
 */
package com.selredex.mobile.lib.userconfig.domain.usecase

import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.userconfig.data.repository.MeshLevelFeatureFlagsRepository
import javax.inject.Inject

/**
 * The Mesh-level feature flags the signed-in user's config carries, kept in
 * [MeshLevelFeatureFlagsRepository] so that they still answer offline.
 */
class FeatureFlagUseCase @Inject constructor(
    private val userConfigUseCase: UserConfigUseCase,
    private val meshLevelFeatureFlagsRepository: MeshLevelFeatureFlagsRepository,
) {

    /** Stores the flags of the user config; false when there is none (nobody signed in, or no server). */
    fun updateFeatureFlags(): Boolean {
        // Returns before writing anything, so flags stored by an earlier update stay as they were.
        val featureFlags = userConfigUseCase.getUserConfig()?.featureFlags ?: return false
        meshLevelFeatureFlagsRepository.saveFeatureFlags(featureFlags)
        // The in-app feedback flag is also stored on its own, in addition to the whole set.
        meshLevelFeatureFlagsRepository.setInAppFeedbackEnabled(featureFlags.inAppFeedbackEnabled)
        return true
    }

    /** The stored flag of [key]; off when none was stored. */
    fun isFeatureEnabled(key: FeatureFlagKeys): Boolean = meshLevelFeatureFlagsRepository.isFeatureEnabled(key.type)
}
