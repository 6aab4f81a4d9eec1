/*
 * Declares a boolean switch that callers can store and later read back.
 */
package com.selredex.mobile.shared.account.storage.feature

interface FeatureFlagStorage {

    fun setClRedesignFlag(result: Boolean)
    fun isClRedesignFlagEnabled(): Boolean

}
