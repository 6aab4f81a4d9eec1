/*
 * Holds the in-app language picker's state and turns the user's choice into a stored language
 * preference. On creation it loads the language list and marks the stored preference.
 * selectNewLanguage and clearLanguagePreference record a pending position and open the confirm
 * dialog. approveLanguageSelection logs the choice, saves or clears the preference, clears the
 * session and closes the dialog, while cancelLanguageSelection goes back to the stored position.
 * Position -1 means no preference, and getLoginIntent builds the intent that starts login again.
 */
package com.selredex.mobile.settings.languagepreference.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.extensions.capitalize
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.util.language.MobileTranslationsFeatureUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

@ResourceProviderContext(module = ResourceProviderModule.SETTINGS)
@HiltViewModel
class LanguagePreferenceViewModel(
    private val languagePreferenceUseCase: LanguagePreferenceUseCase,
    private val clearSessionUseCase: ClearSessionUseCase,
    private val loginNavigator: LoginNavigator,
    private val sessionStorage: SessionStorage,
) : ViewModel() {
    /**
     * Hilt uses this constructor. It builds the navigator and session storage from their
     * factories, while the primary constructor lets them be passed in directly.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        languagePreferenceUseCase: LanguagePreferenceUseCase,
        clearSessionUseCase: ClearSessionUseCase,
    ) : this(
        languagePreferenceUseCase,
        clearSessionUseCase,
        LoginNavigator.Factory.createInstance(context),
        SessionStorageFactory.createInstance(),
    )

    data class LanguagePreferenceViewState(
        val languages: List<Locale>,
        val selectedPosition: Int,
        val showNewPreferenceSelectedDialog: Boolean,
    ) {
        // Each locale is named in its own language; for example, Locale.GERMAN gives "Deutsch".
        // The list is computed once per state instance.
        val displayLanguages: List<String> = languages.map { it.getDisplayName(it).capitalize() }
    }

    /**
     * Compose MutableState makes readers of viewState recompose after each setViewState.
     * initViewState runs during construction, so the use case must already be usable then.
     */
    private val viewStateHolder: MutableState<LanguagePreferenceViewState> = mutableStateOf(initViewState())

    private fun setViewState(state: LanguagePreferenceViewState) {
        viewStateHolder.value = state
    }

    val viewState: LanguagePreferenceViewState
        get() = viewStateHolder.value

    /**
     * The session type is read when this is called, not cached.
     */
    fun getLoginIntent(): Intent =
        Intent(
            loginNavigator.getLoginIntent(
                loginNavigationDetail =
                    LoginNavigationDetail(
                        sessionType = sessionStorage.getSessionType(),
                        goToMainActivity = true,
                    ),
            ),
        )

    fun approveLanguageSelection() {
        // The choice is logged before it is stored. Position -1 is logged as "none"; any other
        // position is logged as its language tag, e.g. "fr-CA".
        getLogger().atInternalAndExternalAudit().log(
            AppBehaviorLogEvent.Settings.inAppLanguagePicker(
                inAppLanguageSelection =
                    if (viewState.selectedPosition == -1) {
                        "none"
                    } else {
                        // selectedPosition must be -1 or a valid index into languages, or this
                        // lookup throws.
                        viewState.languages[viewState.selectedPosition].toLanguageTag()
                    },
            ),
        )
        if (viewState.selectedPosition == -1) {
            languagePreferenceUseCase.clearLanguagePreference()
        } else {
            languagePreferenceUseCase.saveLanguagePreference(viewState.languages[viewState.selectedPosition])
        }

        // This runs only after the preference has been written or cleared.
        clearSessionUseCase.clearSession()

        setViewState(
            viewState.copy(showNewPreferenceSelectedDialog = false),
        )
    }

    fun cancelLanguageSelection() {
        // This matches by Locale equality, whereas initViewState compares language tags. A missing
        // or unlisted preference gives -1.
        val selectedPosition = viewState.languages.indexOf(languagePreferenceUseCase.getPreferredLanguage())

        setViewState(
            viewState.copy(
                selectedPosition = selectedPosition,
                showNewPreferenceSelectedDialog = false,
            ),
        )
    }

    fun selectNewLanguage(position: Int) {
        setViewState(
            viewState.copy(
                selectedPosition = position,
                showNewPreferenceSelectedDialog = true,
            ),
        )
    }

    fun clearLanguagePreference() {
        // -1 is the no-preference value, so approving after this clears the preference instead of
        // saving one.
        selectNewLanguage(-1)
    }

    private fun initViewState(): LanguagePreferenceViewState {
        val featureFlagEnabledForSettings = MobileTranslationsFeatureUtil.isFeatureFlagEnabledForSettings()
        val languages = languagePreferenceUseCase.getLanguagePreferenceList(featureFlagEnabledForSettings)
        val selectedLanguage = languagePreferenceUseCase.getPreferredLanguage()
        // Entries are compared by language tag, and then the index of the matching element is
        // looked up. If nothing matches, firstOrNull gives null and indexOf gives -1, so no row is
        // selected.
        val selectedLanguageIndex = languages.indexOf(languages.firstOrNull { it.toLanguageTag() == selectedLanguage?.toLanguageTag() })

        return LanguagePreferenceViewState(
            languages = languages,
            selectedPosition = selectedLanguageIndex,
            showNewPreferenceSelectedDialog = false,
        )
    }
}
