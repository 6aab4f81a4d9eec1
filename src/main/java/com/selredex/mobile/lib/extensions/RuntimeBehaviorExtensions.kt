package com.selredex.mobile.lib.extensions

import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior

/** Whether employees of outside (external) sites log in with a PIN too. */
fun RuntimeBehavior.isExternalEEPinEnabled(): Boolean = isFeatureEnabled(FeatureFlagKeys.EXTERNAL_EE_PIN_CONFIG_KEY)
