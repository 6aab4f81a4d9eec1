/*
 * RuntimeBehavior.isFeatureEnabled passes these constants to each ConfigProvider, which looks them
 * up by their type string.
 */
package com.selredex.mobile.lib.appinfo.remoteconfig

/** The features the server or remote config switch on and off; [type] is the stored key. */
enum class FeatureFlagKeys(val type: String) {
    ODOMETER_READING_CONFIG_KEY("odometer_reading"),
    DIRECT_RESPONSE_CONFIG_KEY("direct_response"),
    EXTERNAL_EE_PIN_CONFIG_KEY("external_ee_pin"),
    MOBILE_TRANSLATIONS_CONFIG_KEY("mobile_translations")
}
