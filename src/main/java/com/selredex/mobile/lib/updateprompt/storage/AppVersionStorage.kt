/*
 * Reads the result of the last app-version check from app_version_preferences; this class only
 * reads, and falls back to false and null when nothing was stored.
 */
package com.selredex.mobile.lib.updateprompt.storage

import android.content.Context
import android.content.SharedPreferences

/** What the last app-version check said: whether the update prompt is due and the latest version's name. */
class AppVersionStorage(private val preferences: SharedPreferences) {

    fun shouldShowUpdatePrompt(): Boolean = preferences.getBoolean(KEY_SHOW_PROMPT, false)

    fun getLatestVersionName(): String? = preferences.getString(KEY_LATEST_VERSION, null)

    companion object {
        // The same file AppVersionUseCase writes, so both classes' keys live side by side.
        private const val PREFERENCES = "app_version_preferences"
        private const val KEY_SHOW_PROMPT = "show_update_prompt"
        private const val KEY_LATEST_VERSION = "latest_version_name"

        // JvmStatic, so Java callers can write AppVersionStorage.createInstance(context).
        @JvmStatic
        fun createInstance(context: Context) = AppVersionStorage(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}
