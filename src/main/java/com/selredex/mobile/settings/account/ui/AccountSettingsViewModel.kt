/*
 * Backs the account settings screens. Most changes go through one AccountSettingsState LiveData,
 * where each post replaces the previous state. Side LiveData carry quick-login presence, the
 * default account row and one-off error texts. Web settings pages open only after three checks in
 * order: a stored token, then a user config, then a URL for the page. Preferred-login choices go
 * through friendly-name resource ids. The same ids come back from preferredLoginMethods and
 * currentPreferredLoginMethodIndex.
 */
package com.selredex.mobile.settings.account.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selredex.mobile.lib.account.preferredlogin.notification.PreferredLoginNotificationService
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginAvailability
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.settings.account.ui.preferences.PreferredLoginMethodPreference
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.DefaultPreferredLoginButtonState
import com.selredex.mobile.settings.account.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.settings.account.ui.state.OpenWebViewSettingState
import com.selredex.mobile.settings.account.ui.state.QuickLoginSetupState
import com.selredex.mobile.settings.account.ui.state.QuickLoginState
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The account settings: quick login, the preferred login method and its default account, log in
 * as another user and the account pages kept on the web.
 */
@HiltViewModel
class AccountSettingsViewModel(
    private val sessionStorage: SessionStorage,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val preferredLoginService: PreferredLoginAvailability,
    private val preferredLoginNotificationService: PreferredLoginNotificationService,
    private var resourceProvider: ResourceProvider,
    private val userConfigUseCase: UserConfigUseCase,
    private val oAuthStorage: OAuthStorage,
    private val loginNavigator: LoginNavigator,
    private val checkQuickLoginUseCase: CheckQuickLoginUseCase,
) : ViewModel() {

    /**
     * The constructor Hilt uses. It builds each dependency from the application context through
     * its factory. The primary constructor takes the same dependencies directly.
     */
    @Inject
    constructor(@ApplicationContext context: Context) : this(
        sessionStorage = SessionStorageFactory.createInstance(),
        preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context = context),
        preferredLoginService = PreferredLoginServiceFactory.getInstance(context = context),
        preferredLoginNotificationService = PreferredLoginNotificationService.createInstance(context = context),
        resourceProvider = ResourceProvider.Factory.createInstance(context = context),
        userConfigUseCase = UserConfigUseCase.createInstance(context = context),
        oAuthStorage = OAuthStorageFactory.createManualInstance(context = context),
        loginNavigator = LoginNavigator.Factory.createInstance(context = context),
        checkQuickLoginUseCase = CheckQuickLoginUseCase.Factory.getInstance(context = context),
    )

    /**
     * Holds only the latest state, and new observers receive it again on subscription.
     */
    private val mutableState = MutableLiveData<AccountSettingsState>()
    val state: LiveData<AccountSettingsState> = mutableState
    /**
     * One-off texts, such as a web page the config gives no URL for. They are kept apart from
     * state, so the current state is not replaced.
     */
    val errors = MutableLiveData<String>()

    /**
     * Read once at construction. updateQuickLoginState refreshes it after quick login changes.
     */
    private val mutableQuickLoginAccountExist = MutableLiveData(doesQuickLoginAccountExist())
    val quickLoginAccountExist: LiveData<Boolean> = mutableQuickLoginAccountExist

    private val mutableDefaultPreferredLoginButtonState = MutableLiveData<DefaultPreferredLoginButtonState>()
    val defaultPreferredLoginButtonState: LiveData<DefaultPreferredLoginButtonState> =
        mutableDefaultPreferredLoginButtonState

    /** The friendly-name resource ids of the login methods the user may prefer. */
    val preferredLoginMethods: List<Int>
        get() = preferredLoginService.availablePreferredLoginMethods.map { it.friendlyNameResourceId }

    /** The stored method's place in [preferredLoginMethods], -1 when it is not among them. */
    val currentPreferredLoginMethodIndex: Int
        get() = preferredLoginService.availablePreferredLoginMethods.indexOf(preferredLoginStorage.getPreferredLoginMethod())

    /** Texts then come in the screen's language. */
    fun updateResourceProvider(context: Context) {
        // resourceProvider is a var for this reason. Texts built afterwards use the new context,
        // while texts already posted keep their language.
        resourceProvider = ResourceProvider.Factory.createInstance(context)
    }

    fun doesQuickLoginAccountExist(): Boolean = checkQuickLoginUseCase.hasQuickLoginData()

    fun updateQuickLoginState() {
        mutableQuickLoginAccountExist.value = doesQuickLoginAccountExist()
    }

    fun getSessionType(): AccountType? = sessionStorage.sessionType

    /** Shows the quick login row and the default preferred account row as things stand. */
    fun updateSettingButtons() {
        // Replacing the held state also stops an earlier web-page or dialog state from being
        // delivered again.
        mutableState.value = QuickLoginState(showObject = true)
        updateDefaultPreferredLoginButtonState()
    }

    /** Asks the quick-login switch to follow the stored quick login. */
    fun setState(showObject: Boolean) {
        // Unlike QuickLoginState, this state drives the quick-login switch screen.
        mutableState.value = QuickLoginSetupState(showObject)
    }

    fun clearState() {
        // A plain state has showObject false, which resets the screen once a state has been
        // handled.
        mutableState.value = AccountSettingsState()
    }

    /** [method] is a friendly-name resource id, as in [preferredLoginMethods]. */
    fun savePreferredLoginMethod(method: Int) {
        // Marks the preferred-login notification as shown before the choice is stored.
        preferredLoginNotificationService.didShowNotification()
        // The friendly-name id is turned back into a PreferredLoginMethod before saving. The
        // default account row then follows the new method.
        preferredLoginStorage.savePreferredLoginMethod(preferredLoginService.getPreferredLoginMethodFromFriendlyName(method))
        updateDefaultPreferredLoginButtonState()
    }

    /** After the web page changed the default account: the control shows the stored method again. */
    fun updatePreferredLoginMethodSelection(preference: PreferredLoginMethodPreference) {
        // The control is reselected from storage, then the row is refreshed. An index of -1 is
        // passed through unchanged.
        preference.updateSelectedIndex(currentPreferredLoginMethodIndex)
        updateDefaultPreferredLoginButtonState()
    }

    /** The next login (from a shortcut too) is as another user, keeping nothing of this session. */
    fun saveIncognitoForShortcut(isIncognito: Boolean) {
        // Stored in the session storage, where later logins read it.
        sessionStorage.setIsIncognito(isIncognito)
    }

    /** Opens [webSetting]'s page with the session's token, or says why it can't. */
    fun openWebViewSetting(webSetting: WebSetting) {
        // Uses the manual OAuth storage built for this view model. Each failing check posts its
        // own state and stops.
        val token = oAuthStorage.findOAuthToken()
        // With no token, the login intent is marked as coming from the user settings.
        if (token == null) {
            mutableState.value = SessionExpiredState(
                showObject = true,
                message = resourceProvider.getString(R.string.session_expired_inactivity_msg),
                intent = loginNavigator.getLoginIntent(LoginNavigationDetail(isFromUserSetting = true)),
            )
            return
        }
        val userConfig = userConfigUseCase.getUserConfig()
        // A missing config is shown as the no-network dialog rather than an error text.
        if (userConfig == null) {
            mutableState.value = NoNetworkConnectionDialogState(showObject = true)
            return
        }
        val url = when (webSetting) {
            WebSetting.ManageAccount -> userConfig.manageAccountsUrl
            // Example: with ESS preferred, the employee account page opens. M2G, and any method
            // without an account type, opens the manager page.
            WebSetting.DefaultPreferredAccount -> if (preferredAccountType() == AccountType.ESS)
                userConfig.managePreferredEmployeeAccountUrl else userConfig.managePreferredManagerAccountUrl
        }
        // The page is unavailable when the config has no URL for it.
        if (url == null) {
            errors.value = resourceProvider.getString(R.string.settings_account_page_unavailable)
        } else {
            // isLoading is always false here. The token goes with the URL so the page opens signed
            // in.
            mutableState.value = OpenWebViewSettingState(isLoading = false, url = url, oAuthToken = token)
        }
    }

    /** The default account row is shown while the preferred method opens an account site. */
    private fun updateDefaultPreferredLoginButtonState() {
        // Example: an ESS preference whose stored account has a null eeCode shows its username. A
        // method with no account type hides the row.
        val accountType = preferredAccountType()
        mutableDefaultPreferredLoginButtonState.value = DefaultPreferredLoginButtonState(
            showObject = accountType != null,
            displayName = preferredLoginStorage.getPreferredLoginAccount()?.let { it.eeCode ?: it.username },
        )
    }

    /**
     * Only ESS and M2G map to an account type; every other method gives null.
     */
    private fun preferredAccountType(): AccountType? = when (preferredLoginStorage.getPreferredLoginMethod()) {
        PreferredLoginMethod.ESS -> AccountType.ESS
        PreferredLoginMethod.M2G -> AccountType.MSS
        else -> null
    }
}
