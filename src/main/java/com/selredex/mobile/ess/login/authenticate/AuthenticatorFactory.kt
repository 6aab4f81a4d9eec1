/*
 * Chooses the EssAuthenticator for an account type. ESS gets a multi-server authenticator whose
 * user endpoints are stored in the default shared preferences. Every other type gets a client
 * authenticator bound to the domain configured in the build. Both kinds share the
 * SessionBaseUrlStorage singleton.
 */
package com.selredex.mobile.ess.login.authenticate

import android.content.Context
import android.preference.PreferenceManager

import com.selredex.mobile.ess.BuildConfig
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.login.service.ClientMultiServerAuthenticator
import com.selredex.mobile.ess.login.storage.UserEndpointStorageSharedPrefs
import com.selredex.mobile.ess.service.EssMultiServerAuthenticator
import com.selredex.mobile.esslib.auth.EssAuthenticator
import com.selredex.mobile.lib.models.AccountType

class AuthenticatorFactory {
    fun createInstance(context: Context, accountType: AccountType): EssAuthenticator {
        // Any account type other than ESS, MSS included, falls through to the client
        // authenticator.
        return if (accountType == AccountType.ESS) {
            // The preferences are looked up on every call, and each authenticator gets its own
            // storage wrapper around them.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            EssMultiServerAuthenticator(
                UserEndpointStorageSharedPrefs(prefs),
                context,
                SessionBaseUrlStorage.getInstance()
            )
        } else {
            ClientMultiServerAuthenticator(
                context,
                BuildConfig.CL_DOMAIN,
                SessionBaseUrlStorage.getInstance()
            )
        }
    }
}
