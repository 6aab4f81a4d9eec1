/*
 * A single boolean in its own private preferences file, false until markAsSet writes true.
 * isNotSet inverts it, and nothing here resets it. createInstance prefers the application context,
 * and every instance wraps the same named file, so a mark made through one instance is seen by
 * all.
 */
package com.selredex.mobile.lib.localendpoint.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers whether the local debug build's endpoint has been chosen (local.ui.LocalActivity), so
 * that the splash asks only once.
 */
class LocalBuildConfigSetting(private val preferences: SharedPreferences) {

    fun isNotSet(): Boolean = !preferences.getBoolean(KEY_IS_SET, false)

    /** Called once the endpoint is stored in [BuildEndpointStorage]. */
    fun markAsSet() {
        preferences.edit().putBoolean(KEY_IS_SET, true).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "local_build_config"
        private const val KEY_IS_SET = "isSet"

        fun createInstance(context: Context): LocalBuildConfigSetting {
            val appContext = context.applicationContext ?: context
            return LocalBuildConfigSetting(
                appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            )
        }
    }
}
