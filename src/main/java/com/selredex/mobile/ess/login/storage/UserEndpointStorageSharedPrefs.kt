/*
 * Keeps one endpoint URL per username and account family in SharedPreferences, under keys made of
 * a family prefix followed by the username as given. The three generic methods choose the ESS key
 * family when the account type is ESS and the CL family for any other type, then delegate to the
 * family-specific methods. Writes go through apply, so the in-memory preferences change at once
 * while the disk write happens later.
 */
package com.selredex.mobile.ess.login.storage

import android.content.SharedPreferences

import com.selredex.mobile.lib.models.AccountType

class UserEndpointStorageSharedPrefs(private val prefs: SharedPreferences) : UserEndpointStorage {

    override fun storeUserEndpoint(username: String, endpointUrl: String, accountType: AccountType) {
        // Any account type other than ESS shares the cl_endpoint_ keys.
        if (accountType == AccountType.ESS) {
            storeUserEssEndpoint(username, endpointUrl)
        } else {
            storeUserClEndpoint(username, endpointUrl)
        }
    }

    override fun clearUserEndpoint(username: String, accountType: AccountType) {
        if (accountType == AccountType.ESS) {
            clearUserEssEndpoint(username)
        } else {
            clearUserClEndpoint(username)
        }
    }

    override fun getUserEndpoint(username: String, accountType: AccountType): String? {
        return if (accountType == AccountType.ESS) {
            getUserEssEndpoint(username)
        } else {
            getUserClEndpoint(username)
        }
    }

    override fun storeUserEssEndpoint(username: String, endpointUrl: String) {
        // For username u1 the key is ess_endpoint_u1, and storing again overwrites the previous
        // URL.
        prefs.edit()
            .putString("ess_endpoint_" + username, endpointUrl)
            .apply()
    }

    override fun clearUserEssEndpoint(username: String) {
        prefs.edit()
            .remove("ess_endpoint_" + username)
            .apply()
    }

    override fun getUserEssEndpoint(username: String): String? {
        // Returns null when nothing was stored for this username or after it was cleared.
        return prefs.getString("ess_endpoint_" + username, null)
    }

    override fun storeUserClEndpoint(username: String, endpointUrl: String) {
        prefs.edit()
            .putString("cl_endpoint_" + username, endpointUrl)
            .apply()
    }

    override fun clearUserClEndpoint(username: String) {
        prefs.edit()
            .remove("cl_endpoint_" + username)
            .apply()
    }

    override fun getUserClEndpoint(username: String): String? {
        // The ESS and CL entries for one username are separate keys, so each can be set or cleared
        // without touching the other.
        return prefs.getString("cl_endpoint_" + username, null)
    }
}
