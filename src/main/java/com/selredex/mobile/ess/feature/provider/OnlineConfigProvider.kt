/*
 * Uses connectivity to decide, on each call, whether to read the stored flags directly or refresh
 * them first. It never supplies strings.
 */
package com.selredex.mobile.ess.feature.provider

import com.selredex.mobile.lib.appinfo.remoteconfig.ConfigProvider
import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.userconfig.domain.usecase.FeatureFlagUseCase

/**
 * The runtime configuration the server keeps for the user: the feature flags of the user config
 * (odometer fields, direct response). Online, the signed-in user's flags are loaded and stored;
 * offline, the flags stored at the last load answer. Before a login, and for the keys the user
 * config does not carry, it has no value, so the next provider (remote config) answers.
 */
class OnlineConfigProvider(
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val featureFlagUseCase: FeatureFlagUseCase,
) : ConfigProvider {

    override fun isFeatureEnabled(key: FeatureFlagKeys): Boolean? = when {
        key !in USER_CONFIG_KEYS -> null
        // The || stops early: offline, updateFeatureFlags is skipped and the stored flags answer.
        // Online, every query for these two keys calls updateFeatureFlags, and a false result
        // gives null.
        networkConnectivityHelper.isNotOnline() || featureFlagUseCase.updateFeatureFlags() -> featureFlagUseCase.isFeatureEnabled(key)
        else -> null
    }

    override fun getString(key: String): String? = null

    private companion object {
        val USER_CONFIG_KEYS = setOf(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY, FeatureFlagKeys.DIRECT_RESPONSE_CONFIG_KEY)
    }
}
