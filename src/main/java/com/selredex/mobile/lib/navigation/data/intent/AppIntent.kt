package com.selredex.mobile.lib.navigation.data.intent

import android.content.Intent

/**
 * The screens other modules open through the activity factories, with what each is given.
 */
sealed class AppIntent {
    /** The full login screen, after a backup restore or when the screen flow starts over. */
    data class Login(val isAppBackupRestore: Boolean = false, val isScreenFlowReset: Boolean = false) : AppIntent()
}

const val EXTRA_SESSION_EXPIRED = "sessionExpired"

/** Marks a login intent as a return after the session expired, so login says so. */
fun Intent.setSessionExpired(isSessionExpired: Boolean): Intent = putExtra(EXTRA_SESSION_EXPIRED, isSessionExpired)
