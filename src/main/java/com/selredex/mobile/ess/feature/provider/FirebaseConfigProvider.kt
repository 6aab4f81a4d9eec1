/*
 * Answers feature flags from a JVM system property and gives false for every other key. It never
 * supplies strings.
 */
package com.selredex.mobile.ess.feature.provider

import com.selredex.mobile.lib.appinfo.remoteconfig.ConfigProvider
import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys

import javax.inject.Inject
import javax.inject.Singleton

/**
 * STAND-IN for Firebase Remote Config (not served here): it answers with the in-app defaults,
 * which leave every remotely switched feature off and set no string, but for the features the
 * console would switch on, named (by key, comma-separated) in the system property remoteconfig.on.
 */
@Singleton
class FirebaseConfigProvider @Inject constructor() : ConfigProvider {

    /**
     * Names are compared exactly after splitting on commas. Example: "a,b" turns on the keys whose
     * type is a or b, but "a, b" misses b because of the space. DEFAULTS holds every key, so this
     * never returns null.
     */
    override fun isFeatureEnabled(key: FeatureFlagKeys): Boolean? =
        if (key.type in System.getProperty("remoteconfig.on", "").split(",")) true else DEFAULTS[key]

    override fun getString(key: String): String? = null

    private companion object {
        val DEFAULTS: Map<FeatureFlagKeys, Boolean> = FeatureFlagKeys.values().associateWith { false }
    }
}
