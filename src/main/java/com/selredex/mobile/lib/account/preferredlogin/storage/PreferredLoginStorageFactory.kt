/*
 * Builds the shared-preferences storage for preferred login over two files, so callers get one
 * storage object covering both.
 */
package com.selredex.mobile.lib.account.preferredlogin.storage

import android.content.Context
import androidx.preference.PreferenceManager

/** The preferred login method in the default preferences; the preferred account in its own file. */
object PreferredLoginStorageFactory {
    /**
     * Each call makes a new storage object, but every instance wraps the same two preferences
     * files.
     */
    @JvmStatic
    fun getInstance(context: Context): PreferredLoginStorage = SharedPrefsPreferredLoginStorage(
        PreferenceManager.getDefaultSharedPreferences(context),
        context.getSharedPreferences("preferred_login_account", Context.MODE_PRIVATE),
    )
}
