/*
 * Sets a restart flag in app_version_preferences, the same file AppVersionStorage reads; apply
 * writes it to disk asynchronously.
 */
package com.selredex.mobile.lib.updateprompt.domain.usecase

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Keeps that the app restarts to install a downloaded update. */
class AppVersionUseCase @Inject constructor(@ApplicationContext context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Only ever sets true; nothing in this class clears the flag.
     */
    fun saveRestartAction() {
        preferences.edit().putBoolean(KEY_RESTART_ACTION, true).apply()
    }

    private companion object {
        const val PREFERENCES = "app_version_preferences"
        const val KEY_RESTART_ACTION = "restart_action"
    }
}
