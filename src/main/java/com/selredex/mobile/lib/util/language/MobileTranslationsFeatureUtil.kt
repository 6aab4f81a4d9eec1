/*
 * Asks RuntimeBehavior on every call and keeps nothing, so settings screens see whatever the flag
 * holds at that moment.
 */
package com.selredex.mobile.lib.util.language

import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior

/** The mobile-translations feature flag: with it on, the settings offer languages besides English. */
object MobileTranslationsFeatureUtil {
    fun isFeatureFlagEnabledForSettings(): Boolean =
        RuntimeBehavior.isFeatureEnabled(FeatureFlagKeys.MOBILE_TRANSLATIONS_CONFIG_KEY)
}
