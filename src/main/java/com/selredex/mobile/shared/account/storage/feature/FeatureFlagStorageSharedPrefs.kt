/*
 * Keeps that switch in SharedPreferences under one fixed key, and reads false until a value has
 * been saved.
 */
package com.selredex.mobile.shared.account.storage.feature

import android.content.SharedPreferences

class FeatureFlagStorageSharedPrefs(
    private val sharedPreferences: SharedPreferences
) : FeatureFlagStorage {

    override fun setClRedesignFlag(result: Boolean) {
        // apply returns before the disk write finishes, but later reads in this process already
        // see the value.
        sharedPreferences.edit().putBoolean(CL_REDESIGN_FLAG, result).apply()
    }

    override fun isClRedesignFlagEnabled(): Boolean =
        sharedPreferences.getBoolean(CL_REDESIGN_FLAG, false)

    companion object {
        private const val CL_REDESIGN_FLAG = "cl_redesign_flag"
    }
}
