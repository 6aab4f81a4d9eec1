package com.selredex.mobile.ess.feature.provider

import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.EssApplication
import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.testing.AppLogin
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's RuntimeBehavior after a login: the user config's feature flags switch features. */
@RunWith(RobolectricTestRunner::class)
class OnlineConfigProviderTest {

    private val runtimeBehavior get() = ApplicationProvider.getApplicationContext<EssApplication>().runtimeBehavior

    @Test
    fun userConfigThatSwitchesTheOdometerOnTurnsItOn() {
        assertFalse(runtimeBehavior.isFeatureEnabled(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY))
        AppLogin.employee("bob", "secret2", "4321")
        assertTrue(runtimeBehavior.isFeatureEnabled(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY))
        assertTrue(runtimeBehavior.isFeatureEnabled(FeatureFlagKeys.DIRECT_RESPONSE_CONFIG_KEY))
    }

    @Test
    fun userConfigThatLeavesTheOdometerOffKeepsItOff() {
        AppLogin.employee("ann", "secret1", "1234")
        assertFalse(runtimeBehavior.isFeatureEnabled(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY))
    }
}
