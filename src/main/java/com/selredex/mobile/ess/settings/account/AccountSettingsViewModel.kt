/*
 * Backs the account settings screen: it lists stored accounts of one type, tracks the default ESS
 * and MSS accounts, deletes accounts, and manages the preferred login method. getAccounts must
 * fill `accounts` before deletion, because deletion reads that list by position or by selection
 * flag. After local removal, the server is told in a separate coroutine that nobody waits for. The
 * code then picks a new default if needed and falls back to the landing page as preferred login
 * when the preferred type has no default left. The UI observes `state`, `errors` and the
 * default-account LiveData.
 */
package com.selredex.mobile.ess.settings.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.preferredlogin.notification.PreferredLoginNotificationService
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginService
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.ess.settings.account.model.AccountSettingsState
import com.selredex.mobile.ess.settings.account.model.NoConnectionState
import com.selredex.mobile.ess.settings.account.model.OpenLoginState
import com.selredex.mobile.ess.settings.account.model.PreferredLoginMethodButtonState
import com.selredex.mobile.ess.settings.account.model.ResetLoginState
import com.selredex.mobile.ess.settings.account.model.ShowPreferredLoginMethodDialogState
import com.selredex.mobile.ess.settings.account.model.ShowResetQuickLoginDialogState
import com.selredex.mobile.ess.tokenlogin.quicklogin.NoConnectivityException
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginUseCase
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountService
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouter
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.coroutine.ScopedViewModel
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.util.NetworkConnectivityHelper
import com.selredex.mobile.shared.util.ResourceProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountSettingsViewModel(
    private val accountStorage: AccountStorage,
    private val accountService: AccountService,
    private val quickLoginUseCase: QuickLoginUseCase,
    private val sessionStorage: SessionStorage,
    private val featureFlagStorage: FeatureFlagStorage,
    private val loginActionRouter: LoginActionRouter,
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val preferredLoginService: PreferredLoginService,
    private val preferredLoginNotificationService: PreferredLoginNotificationService,
    private val resourceProvider: ResourceProvider
) : ScopedViewModel() {
    /**
     * Single channel for one-shot screen states such as dialogs, login redirects and no-connection
     * notices; only this class writes it.
     */
    private val mutableState = MutableLiveData<AccountSettingsState>()
    val state: LiveData<AccountSettingsState> = mutableState

    val defaultEssAccount = MutableLiveData<Account>()
    /**
     * Holds the MSS default. getDefaultAccount and getDefaultAccountId treat every type other than
     * ESS as this one.
     */
    val defaultClAccount = MutableLiveData<Account>()
    val accounts = MutableLiveData<List<Account>>()
    val errors = MutableLiveData<String>()

    /**
     * Reads storage synchronously on creation; either value stays null when storage has no default
     * for that type.
     */
    init {
        defaultEssAccount.value = accountStorage.findDefaultAccount(AccountType.ESS)
        defaultClAccount.value = accountStorage.findDefaultAccount(AccountType.MSS)
    }

    /**
     * Replaces the list with only accounts of the given type and returns the same LiveData object
     * every time, so earlier observers see the update; deletion positions index this filtered
     * list.
     */
    fun getAccounts(accountType: AccountType): MutableLiveData<List<Account>> {
        accounts.value =
            accountStorage.findAllAccounts().filter { it.accountType == accountType }.toMutableList()
        return accounts
    }

    /**
     * The LiveData update runs on Main before the storage save starts, so observers see the new
     * default first.
     */
    fun setDefaultAccount(account: Account) {
        launch {
            withContext(Dispatchers.Main) {
                if (account.accountType == AccountType.ESS) {
                    defaultEssAccount.value = account
                } else {
                    defaultClAccount.value = account
                }
            }
            accountStorage.saveDefaultAccount(account.id, account.accountType)
        }
    }

    /**
     * The count covers stored accounts of every type. When only one remains, deleting it would
     * leave none, so a dialog is requested that carries the position instead of deleting at once.
     */
    fun verifyAccountDelete(position: Int) {
        if (accountStorage.findAllAccounts().size == 1) {
            mutableState.value = ShowResetQuickLoginDialogState(true, position)
        } else {
            deleteAccount(position)
        }
    }

    /**
     * The list entry is removed in the launch context before the switch. Main is chosen when
     * resetting because ResetLoginState is set by assigning LiveData.value; the IO path never
     * emits it. Any exception, including a null list or a bad index, ends in
     * handleAccountDeletionExceptions.
     */
    fun deleteAccount(position: Int, resetQlAndRedirectToLogin: Boolean = false) {
        launch {
            try {
                checkSessionToken()
                // Example: with accounts [A, B, C], position 1 selects B, and the list becomes [A,
                // C].
                val account = accounts.value!![position]
                accounts.value = accounts.value?.minus(account)?.toMutableList()
                val coroutineContext = if (resetQlAndRedirectToLogin) Dispatchers.Main else Dispatchers.IO
                withContext(coroutineContext) {
                    // Returns right after starting the server call; a server failure is only
                    // logged and does not stop the local removal.
                    removeAccountFromServerSide(account)

                    val accountType = account.accountType

                    accountStorage.removeAccountById(account.id)

                    // The default id is read from LiveData, which removeAccountById does not
                    // touch. Because the list already lacks the account, a replacement is taken
                    // from the remaining entries.
                    updateDefaultAccount(account.id == getDefaultAccountId(accountType), accountType)

                    checkForPreferredLoginDefaultMethod()

                    if (resetQlAndRedirectToLogin) {
                        mutableState.value = ResetLoginState(true)
                    }
                }
            } catch (e: Exception) {
                handleAccountDeletionExceptions(e)
            }
        }
    }

    /**
     * Compares all stored accounts with the selection from the filtered list; equal sizes mean
     * deletion would leave no account, so confirmation is asked first.
     */
    fun verifySelectedAccounts() {
        if (accountStorage.findAllAccounts().size == getSelectedAccounts().size) {
            mutableState.value = ShowResetQuickLoginDialogState(true, null, true)
        } else {
            deleteSelectedAccounts()
        }
    }

    /**
     * Unlike deleteAccount, storage removal happens before the server calls, and each server call
     * starts its own coroutine without waiting.
     */
    fun deleteSelectedAccounts(resetQlAndRedirectToLogin: Boolean = false) {
        launch {
            try {
                checkSessionToken()

                val selectedAccounts = getSelectedAccounts()

                // An empty selection does nothing and emits no state.
                if (selectedAccounts.isNotEmpty()) {
                    // All entries share one type because getAccounts filtered by type, so the
                    // first one's type stands for all.
                    val accountType = selectedAccounts.first().accountType

                    val selectedIds = selectedAccounts.map { it.id }

                    accounts.value =
                        accounts.value?.filter { it.id !in selectedIds }?.toMutableList()

                    val coroutineContext = if (resetQlAndRedirectToLogin) Dispatchers.Main else Dispatchers.IO
                    withContext(coroutineContext) {
                        accountStorage.removeListOfAccounts(selectedAccounts)

                        selectedAccounts.forEach {
                            removeAccountFromServerSide(it)
                        }

                        updateDefaultAccount(selectedIds.contains(getDefaultAccountId(accountType)), accountType)

                        checkForPreferredLoginDefaultMethod()

                        if (resetQlAndRedirectToLogin) {
                            mutableState.value = ResetLoginState(true)
                        }
                    }
                }
            } catch (e: Exception) {
                handleAccountDeletionExceptions(e)
            }
        }
    }

    /**
     * Returns null when no default was loaded or set for that type.
     */
    fun getDefaultAccount(accountType: AccountType): Account? {
        return if (accountType == AccountType.ESS)
            defaultEssAccount.value
        else
            defaultClAccount.value
    }

    /**
     * False when the list has not been loaded yet.
     */
    fun hasSelectedAccounts(): Boolean = accounts.value?.any { it.selected } ?: false

    /**
     * Success emits nothing; a failure is logged and a message is posted to `errors`.
     */
    fun resetQuickLogin() {
        launch {
            try {
                withContext(Dispatchers.IO) { quickLoginUseCase.resetQuickLogin() }
            } catch (e: Exception) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                errors.value = resourceProvider.getString(R.string.error_resetting_quick_login)
            }
        }
    }

    /**
     * indexOf yields -1 when the stored method is not among the available ones. The name resource
     * ids keep the order of the available list, so the selected index matches its entry.
     */
    fun showPreferredLoginMethodDialog() {
        val preferredLoginMethod = preferredLoginStorage.preferredLoginMethod
        val availablePreferredLoginMethods = preferredLoginService.availablePreferredLoginMethods
        val methodSelected = availablePreferredLoginMethods.indexOf(preferredLoginMethod)

        // Marks the notification as shown each time the dialog opens, before the state is emitted.
        preferredLoginNotificationService.didShowNotification()

        mutableState.value = ShowPreferredLoginMethodDialogState(
            true,
            methodSelected,
            availablePreferredLoginMethods.map { it.friendlyNameResourceId }.toList()
        )
    }

    /**
     * The Int is passed unchanged to the service to map back to a method, and the result is saved
     * without further checks.
     */
    fun savePreferredLoginMethod(method: Int) {
        val preferredLoginMethod = preferredLoginService.getPreferredLoginMethodFromFriendlyName(method)
        preferredLoginStorage.savePreferredLoginMethod(preferredLoginMethod)
    }

    fun setPreferredLoginButtonVisibility() {
        val isVisible = isPreferredLoginSettingAvailable()
        mutableState.value = PreferredLoginMethodButtonState(isVisible)
    }

    fun isPreferredLoginSettingAvailable(): Boolean {
        return preferredLoginService.isPreferredLoginSettingAvailable()
    }

    /**
     * Example: if ESS default A is deleted and [B, C] remain, B becomes the default. It is saved
     * here directly and again inside setDefaultAccount's coroutine.
     */
    internal fun updateDefaultAccount(isDefaultRemoved: Boolean, accountType: AccountType) {
        if (isDefaultRemoved) {
            val newDefaultAccount = accounts.value?.firstOrNull()

            if (newDefaultAccount != null) {
                accountStorage.saveDefaultAccount(newDefaultAccount.id, newDefaultAccount.accountType)
                setDefaultAccount(newDefaultAccount)
            } else {
                // No accounts left: store a blank default for this type
                setDefaultAccount(Account("", accountType = accountType))
            }
        }
    }

    /**
     * Returns an empty list when accounts were never loaded.
     */
    internal fun getSelectedAccounts() = accounts.value?.filter { it.selected }?.toList() ?: emptyList()

    /**
     * Null when no default is held for the type, so a comparison against any account id is then
     * false.
     */
    internal fun getDefaultAccountId(accountType: AccountType) =
        if (accountType == AccountType.ESS) defaultEssAccount.value?.id
        else defaultClAccount.value?.id

    /**
     * Starts a separate IO coroutine and returns at once; the session token is read inside it,
     * when it runs.
     */
    internal fun removeAccountFromServerSide(account: Account) {
        launch(Dispatchers.IO) {
            try {
                accountService.removeAccount(sessionStorage.getToken(), account)
            } catch (e: Exception) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            }
        }
    }

    fun isFeatureFlagEnabled(): Boolean {
        return featureFlagStorage.isClRedesignFlagEnabled()
    }

    fun getIntentForLoginAsOtherUser() = loginActionRouter.getIntentForOtherUserLogin()

    /**
     * Connectivity is checked first, so an offline device with an empty token reports
     * NoConnectivityException. Throwing here aborts deletion before the list changes.
     */
    internal fun checkSessionToken() {
        when {
            !networkConnectivityHelper.isOnline() -> throw NoConnectivityException()

            sessionStorage.getToken().isEmpty() -> throw TokenExpiredException()
        }
    }

    /**
     * Expired tokens send the user to login and offline errors show the no-connection state. Only
     * other exceptions are logged and reported with the generic deletion message.
     */
    private fun handleAccountDeletionExceptions(e: java.lang.Exception) {
        when (e) {
            is TokenExpiredException -> mutableState.value = OpenLoginState()
            is NoConnectivityException -> mutableState.value = NoConnectionState()
            else -> {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                errors.value = resourceProvider.getString(R.string.error_delete_accounts)
            }
        }
    }

    /**
     * Runs after updateDefaultAccount, so a replacement default saved directly to storage is
     * already visible here. Only the ESS and MSS preferences are checked; other methods are left
     * as they are.
     */
    private fun checkForPreferredLoginDefaultMethod() {
        if (isPreferredLoginSettingAvailable()) {
            when (preferredLoginStorage.preferredLoginMethod) {
                PreferredLoginMethod.ESS -> {
                    if (accountStorage.findDefaultAccount(AccountType.ESS) == null) {
                        setPreferredLoginMethodToLandingPage()
                    }
                }
                PreferredLoginMethod.MSS -> {
                    if (accountStorage.findDefaultAccount(AccountType.MSS) == null) {
                        setPreferredLoginMethodToLandingPage()
                    }
                }
                else -> return
            }
        }
    }

    /**
     * Besides switching to the landing page, it asks the service to reset the awareness
     * notification, so the user can be told about the change.
     */
    private fun setPreferredLoginMethodToLandingPage() {
        preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.LANDING_PAGE)
        preferredLoginService.shouldResetAwarenessNotification(true)
    }
}
