/*
 * Persists whether the user has discovered the manage-accounts feature as one boolean in
 * SharedPreferences. Both public methods go through private helpers that share a single key.
 */
package com.selredex.mobile.landing.data

import android.content.SharedPreferences
import com.selredex.mobile.landing.domain.AppDiscoveryStorage

private const val DISCOVERED_MANAGE_ACCOUNTS_KEY = "discoveredManageAccounts"

class AppDiscoveryStorageSharedPreferences(private val sharedPreferences: SharedPreferences) :
    AppDiscoveryStorage {

    override fun setDiscoveredManageAccounts(isDiscovered: Boolean) {
        saveFlag(DISCOVERED_MANAGE_ACCOUNTS_KEY, isDiscovered)
    }

    override fun hasDiscoveredManageAccounts(): Boolean {
        return getFlag(DISCOVERED_MANAGE_ACCOUNTS_KEY)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so an
     * immediate read sees the new value.
     */
    @Suppress("SameParameterValue")
    private fun saveFlag(key: String, result: Boolean) = sharedPreferences.edit()
        .putBoolean(key, result)
        .apply()

    @Suppress("SameParameterValue")
    private fun getFlag(key: String) = sharedPreferences.getBoolean(key, false)
}
