package com.selredex.mobile.lib.featureflag.domain

interface FeatureService {
    /**
     * Returns state of EssRecoveryUsernameFeature.
     */
    fun getEssRecoveryUsernameState(baseUrl: String): Boolean
}
