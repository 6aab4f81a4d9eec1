/*
 * Keeps the employee and manager URLs as strings in one SharedPreferences, each public method
 * delegating to a private save, get or remove helper with that role's fixed key.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.userconfig

import android.content.SharedPreferences

/**
 * The two keys must stay distinct, since both roles share one preferences file.
 */
private const val EMPLOYEE_URL_KEY_SHARED_PREFS_KEY = "employee_url_user_config_shared_prefs"

private const val MANAGER_URL_KEY_SHARED_PREFS_KEY = "manager_url_user_config_shared_prefs"

/**
 * Shared preferences implementation of [UserConfigUrlStorage] to get and save url as Strings
 *
 */
internal class UserConfigUrlStorageSharedPrefs(private val sharedPreferences: SharedPreferences) :
    UserConfigUrlStorage {

    override fun saveEmployeeUrl(url: String) {
        saveUrl(EMPLOYEE_URL_KEY_SHARED_PREFS_KEY, url)
    }

    override fun saveManagerUrl(url: String) {
        saveUrl(MANAGER_URL_KEY_SHARED_PREFS_KEY, url)
    }

    override fun getEmployeeUrl(): String? {
        return getUrl(EMPLOYEE_URL_KEY_SHARED_PREFS_KEY)
    }

    override fun getManagerUrl(): String? {
        return getUrl(MANAGER_URL_KEY_SHARED_PREFS_KEY)
    }

    override fun removeEmployeeUrl() {
        removeUrl(EMPLOYEE_URL_KEY_SHARED_PREFS_KEY)
    }

    override fun removeManagerUrl() {
        removeUrl(MANAGER_URL_KEY_SHARED_PREFS_KEY)
    }

    private fun saveUrl(key: String, result: String) {
        // apply persists in the background, so a save is visible to reads at once but not yet
        // guaranteed on disk.
        sharedPreferences.edit().putString(key, result).apply()
    }

    private fun getUrl(key: String): String? {
        // Returns null when nothing has been saved or after removal.
        return sharedPreferences.getString(key, null)
    }

    private fun removeUrl(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }
}
