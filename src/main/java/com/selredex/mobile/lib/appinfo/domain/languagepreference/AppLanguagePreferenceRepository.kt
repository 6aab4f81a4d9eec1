/*
 * Persists one language tag in a private preferences file. Saving writes it, clearing removes it,
 * and reading turns it back into a Locale.
 */
package com.selredex.mobile.lib.appinfo.domain.languagepreference

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale
import javax.inject.Inject

/** Stores the language the user picked in the app's settings, as a language tag. */
class AppLanguagePreferenceRepository @Inject constructor(@ApplicationContext context: Context) {

    /**
     * The file is opened once per repository, and every instance reads the same file.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The stored language, or null when the device language applies. */
    fun getLanguagePreference(): Locale? =
        preferences.getString(KEY_LANGUAGE_TAG, null)?.let { Locale.forLanguageTag(it) }

    fun saveLanguagePreference(locale: Locale) {
        // Stored as a language tag: Locale "es" with "US" saves "es-US", which forLanguageTag
        // reads back as the same locale.
        preferences.edit().putString(KEY_LANGUAGE_TAG, locale.toLanguageTag()).apply()
    }

    fun clearLanguagePreference() {
        // After removal, the getter returns null again.
        preferences.edit().remove(KEY_LANGUAGE_TAG).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "AppLanguagePreference"
        const val KEY_LANGUAGE_TAG = "languageTag"
    }
}
