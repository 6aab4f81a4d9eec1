/*
 * Defines the provider contract and a singleton that asks providers in list order, taking the
 * first non-null answer.
 */
package com.selredex.mobile.lib.appinfo.remoteconfig

/** A source of runtime configuration; null means it has no value for the key. */
interface ConfigProvider {
    fun isFeatureEnabled(key: FeatureFlagKeys): Boolean?
    fun getString(key: String): String?
}

/**
 * Runtime configuration, asked of its providers in order (the server's online configuration, then
 * remote config); AppModule provides this object after giving it the providers. A key no provider
 * knows is off (or null).
 */
object RuntimeBehavior {

    /**
     * Empty until init runs; until then every flag reads false and every string reads null.
     */
    private var providers: List<ConfigProvider> = emptyList()

    fun init(vararg providers: ConfigProvider): RuntimeBehavior = apply {
        // Replaces the whole list, and the order sets priority. If A answers null and B answers
        // true, the flag is true; if A answers false and B answers true, the flag is false.
        this.providers = providers.toList()
    }

    @JvmStatic
    fun isFeatureEnabled(key: FeatureFlagKeys): Boolean =
        providers.firstNotNullOfOrNull { it.isFeatureEnabled(key) } ?: false

    @JvmStatic
    fun getString(key: String): String? = providers.firstNotNullOfOrNull { it.getString(key) }
}
