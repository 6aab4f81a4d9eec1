/*
 * Persists preferred-login settings across two SharedPreferences. The method and the notification
 * flag live in prefs, while the account is kept as JSON in preferredLoginAccountSharedPrefs. An
 * account still stored under the old key in prefs is moved across on the next read and deleted on
 * the next save. Either way, callers see a single location no matter where the account was
 * written.
 */
package com.selredex.mobile.lib.account.preferredlogin.storage

import android.content.SharedPreferences

import androidx.core.content.edit

import com.selredex.mobile.lib.debugtools.locallog.LocalLogHelper
import com.selredex.mobile.lib.userconfig.data.models.MeshAccount
import com.selredex.mobile.lib.userconfig.data.models.toJson
import com.selredex.mobile.lib.userconfig.data.models.toMeshAccount

/**
 * Sentinel meaning no saved method; -1 can never be an enum ordinal.
 */
private const val DEFAULT_PREFERRED_LOGIN_METHOD_VALUE = -1

internal class SharedPrefsPreferredLoginStorage(
    private val prefs: SharedPreferences,
    private val preferredLoginAccountSharedPrefs: SharedPreferences
) : PreferredLoginStorage {

    private val showNotificationKey = "showNotificationKey"
    private val preferredLoginAccount = "preferredAccount"

    override fun savePreferredLoginMethod(preferredLoginMethod: PreferredLoginMethod) {
        // The ordinal is what gets stored, so inserting or reordering PreferredLoginMethod
        // constants changes which method an already-saved value maps to.
        prefs.edit()
            .putInt(
                "preferred_login_method_value",
                preferredLoginMethod.ordinal
            )
            .apply()
    }

    override fun getPreferredLoginMethod(): PreferredLoginMethod? {
        val preferredLoginMethodValue =
            prefs.getInt("preferred_login_method_value", DEFAULT_PREFERRED_LOGIN_METHOD_VALUE)
        return if (preferredLoginMethodValue != DEFAULT_PREFERRED_LOGIN_METHOD_VALUE) {
            // getOrNull yields null for a stored ordinal beyond the current constants instead of
            // throwing.
            PreferredLoginMethod.values().getOrNull(preferredLoginMethodValue)
        } else {
            null
        }
    }

    override fun savePreferredLoginAccount(meshAccount: MeshAccount) {
        if (prefs.contains(preferredLoginAccount)) {
            LocalLogHelper.saveLocalLog("Preferred login account migrated")

            prefs.edit {
                remove(preferredLoginAccount)
            }
        }

        preferredLoginAccountSharedPrefs.edit {
            putString(preferredLoginAccount, meshAccount.toJson())
        }
    }

    override fun getPreferredLoginAccount(): MeshAccount? {
        // The old string is copied into the second store before the read below, so a value written
        // only under the old key is still returned.
        if (prefs.contains(preferredLoginAccount)) {
            LocalLogHelper.saveLocalLog("Preferred login account migrated")

            val preferredLoginJsonAccount = prefs.getString(preferredLoginAccount, null)

            prefs.edit {
                remove(preferredLoginAccount)
            }
            preferredLoginAccountSharedPrefs.edit {
                putString(preferredLoginAccount, preferredLoginJsonAccount)
            }
        }
        val json = preferredLoginAccountSharedPrefs.getString(preferredLoginAccount, null)
        return json?.toMeshAccount()
    }

    override fun clearPreferredLoginAccount() {
        // Both stores are cleared; leaving the old key would let getPreferredLoginAccount migrate
        // the account back.
        prefs.edit {
            remove(preferredLoginAccount)
        }
        preferredLoginAccountSharedPrefs.edit {
            remove(preferredLoginAccount)
        }
    }

    override fun setShouldShowNotification(newValue: Boolean) {
        prefs.edit()
            .putBoolean(showNotificationKey, newValue)
            .apply()
    }

    override fun shouldShowNotification(): Boolean {
        // Defaults to true, so the notification counts as pending until
        // setShouldShowNotification(false) is called.
        return prefs.getBoolean(showNotificationKey, true)
    }
}
