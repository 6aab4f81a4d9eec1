/*
 * Keys each username by the account type's enum constant name in one private preferences file, so
 * each type holds at most one name and saving again overwrites it.
 */
package com.selredex.mobile.lib.account.data

import android.content.Context
import android.content.SharedPreferences
import com.selredex.mobile.lib.models.AccountType

/** The username remembered for each account type's login form. */
class RememberMeStorage(private val preferences: SharedPreferences) {

    /**
     * Null when nothing has been saved for that type.
     */
    fun getRememberedUsername(accountType: AccountType): String? = preferences.getString(accountType.name, null)

    fun saveRememberedUsername(accountType: AccountType, username: String) {
        // apply() writes to disk in the background, but reads that follow already see the new
        // value.
        preferences.edit().putString(accountType.name, username).apply()
    }

    companion object {
        private const val PREFERENCES = "remember_me_preferences"

        @JvmStatic
        fun createInstance(context: Context) =
            RememberMeStorage(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}
