/*
 * Builds the UserEndpointStorage for login endpoints, always backed by the SharedPreferences
 * passed in.
 */
package com.selredex.mobile.ess.login.storage

import android.content.SharedPreferences

object UserEndpointStorageFactory {
    @JvmStatic
    fun createInstance(sharedPreferences: SharedPreferences): UserEndpointStorage {
        return UserEndpointStorageSharedPrefs(sharedPreferences)
    }
}
