/*
 * Passes reading, saving and clearing of the chosen language through to the repository, and owns
 * the fixed list of offered languages.
 */
package com.selredex.mobile.lib.appinfo.domain.languagepreference

import java.util.Locale
import javax.inject.Inject

/**
 * The in-app language: the languages the settings offer, and the one the user picked (none means
 * the device language applies).
 */
class LanguagePreferenceUseCase @Inject constructor(
    private val repository: AppLanguagePreferenceRepository
) {

    /**
     * The languages the app's strings come in (the server keeps one string set per tag). With the
     * mobile-translations flag off, English alone.
     */
    fun getLanguagePreferenceList(isMobileTranslationsEnabled: Boolean): List<Locale> =
        if (isMobileTranslationsEnabled) SUPPORTED_LANGUAGES else SUPPORTED_LANGUAGES.take(1)

    fun getPreferredLanguage(): Locale? = repository.getLanguagePreference()

    fun saveLanguagePreference(locale: Locale) = repository.saveLanguagePreference(locale)

    fun clearLanguagePreference() = repository.clearLanguagePreference()

    private companion object {
        // Order matters: the list is cut to its first entry when translations are off, so en-US
        // must stay first.
        val SUPPORTED_LANGUAGES = listOf(Locale.forLanguageTag("en-US"), Locale.forLanguageTag("es-US"))
    }
}
