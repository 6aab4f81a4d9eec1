/*
 * Each AppIntent subclass carries what one destination needs, and the activity factories turn them
 * into Android intents. Because the class is sealed, a when over AppIntent must handle every case.
 * Login's defaults make an empty Login() a plain login screen.
 */
package com.selredex.mobile.lib.navigation.data.intent

import android.content.Intent
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Data

/**
 * The screens other modules open through the activity factories, with what each is given.
 */
sealed class AppIntent {
    /** The full login screen, after a backup restore or when the screen flow starts over. */
    data class Login(val isAppBackupRestore: Boolean = false, val isScreenFlowReset: Boolean = false) : AppIntent()

    /**
     * The quick-login setup for a session of [sessionType]: [isAddAccount] adds the account with no
     * "set up later"; [isFromLogin] comes right after a login, which goes on afterwards.
     */
    data class QuickLoginSetup(val sessionType: AccountType?, val isAddAccount: Boolean, val isFromLogin: Boolean) : AppIntent()

    /** The I-9 document scan, with what the portal asks it to capture. */
    data class I9(val i9Data: I9Data) : AppIntent()

    /** A Mesh settings page on the web ([url]), opened with the session's [oAuthToken]. */
    data class MeshSettings(val oAuthToken: OAuthToken, val url: String) : AppIntent()
}

/**
 * A public key, so that the login screen reads the flag back under the same name.
 */
const val EXTRA_SESSION_EXPIRED = "sessionExpired"

/** Marks a login intent as a return after the session expired, so login says so. */
fun Intent.setSessionExpired(isSessionExpired: Boolean): Intent = putExtra(EXTRA_SESSION_EXPIRED, isSessionExpired)
