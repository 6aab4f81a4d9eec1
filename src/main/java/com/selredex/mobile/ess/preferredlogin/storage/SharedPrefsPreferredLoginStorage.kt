/*
 * Persists the preferred login method in SharedPreferences as its enum ordinal, defaulting to
 * ordinal 0, LANDING_PAGE, when nothing is saved.
 */
package com.selredex.mobile.ess.preferredlogin.storage

import android.content.SharedPreferences

class SharedPrefsPreferredLoginStorage(private val prefs: SharedPreferences) :
    PreferredLoginStorage {

    override fun savePreferredLoginMethod(preferredLoginMethod: PreferredLoginMethod) {
        prefs.edit().putInt("preferred_login_method_value", preferredLoginMethod.ordinal).apply()
    }

    /**
     * A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    override fun getPreferredLoginMethod(): PreferredLoginMethod =
        PreferredLoginMethod.values()[prefs.getInt("preferred_login_method_value", DEFAULT_PREFERRED_LOGIN_METHOD_VALUE)]
}
