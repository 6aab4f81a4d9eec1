package com.selredex.mobile.ess.settings.account

import android.content.Context
import android.content.Intent

import com.selredex.mobile.ess.login.SingleLoginActivity
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory

/**
 * Checks to see if a quick login has been stored
 */
class VerifyQuickLoginService(private val context: Context) {

    private lateinit var tokenStorage : TokenStorage

    /**
     * Checks to see if quick login has been stored
     * Returns an intent for the SingleLoginActivity flagged with whether a quick login exists
     */
    fun verifyQuickLogin(): Intent
    {
        // Storage is created on every call, so each check sees the currently stored token.
        tokenStorage = TokenStorageFactory(context).createInstance()
        // The extra is always present, true only when a stored token exists, so the activity can
        // read it without a default.
        return if (tokenStorage.storedToken != null)
            Intent(context, SingleLoginActivity::class.java).putExtra("quickLoginExists", true)
        else
            Intent(context, SingleLoginActivity::class.java).putExtra("quickLoginExists", false)
    }
}
