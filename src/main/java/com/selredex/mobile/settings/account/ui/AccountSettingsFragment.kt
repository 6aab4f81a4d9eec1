/*
 * Shows the account settings screen and passes taps on its entries either to a shared view model
 * or straight to other activities. The preferences are looked up in onCreatePreferences, which the
 * base class runs inside super.onCreate. They are then wired to click handlers in onCreate and
 * driven by LiveData observers registered in onViewCreated. Clicks call into the view model, which
 * publishes errors, screen states, web-setting targets and session expiry; the observers turn
 * these into visibility changes, summaries, dialogs or new activities. Coming back from the web
 * settings screen makes the view model refresh the buttons.
 */
package com.selredex.mobile.settings.account.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.settings.R
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.QuickLoginSetupState
import com.selredex.mobile.settings.account.ui.state.QuickLoginState
import com.selredex.mobile.settings.account.ui.state.ShowPreferredLoginMethodDialogState

@LogCtrl(module = LogModule.SETTINGS)
class AccountSettingsFragment : PreferenceFragmentCompat() {
    private lateinit var preferredLoginMethod: Preference
    private lateinit var defaultPreferredAccount: Preference
    private lateinit var quickLogin: Preference
    private lateinit var viewModel: AccountSettingsViewModel
    private lateinit var preferredLoginMethodDialogBuilder: PreferredLoginMethodDialogBuilder
    private lateinit var manageAccounts: Preference
    private lateinit var loginAsOtherUser: Preference

    private val logger = getLogger()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.account_management_preferences)
        // The `!!` makes any key missing from the XML crash at creation. These fields must be set
        // before setPreferences reads them in onCreate, which holds because super.onCreate runs
        // this method first.
        preferredLoginMethod = findPreference(R.string.pref_preferred_login_method)!!
        defaultPreferredAccount = findPreference(R.string.pref_default_preferred_account)!!
        quickLogin = findPreference(R.string.pref_quick_login)!!
        manageAccounts = findPreference(R.string.pref_manage_accounts)!!
        loginAsOtherUser = findPreference(R.string.pref_login_as_other_user)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider calls the factory lambda only when its store holds no view model yet.
        // Otherwise it returns the existing one.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory { AccountSettingsViewModelFactory(requireContext()).create(AccountSettingsViewModel::class.java) }
        ).get(AccountSettingsViewModel::class.java)
        setPreferences()
        // Keeps this instance across configuration changes, so the fields and listeners set here
        // survive. Only the view is rebuilt, and onViewCreated registers observers again on the
        // new viewLifecycleOwner.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the launch flag is checked, so a dialog state posted by
        // that check reaches handleState.
        setObservers()

        setPreferredLoginMethodDialogState()
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply {
            // With no item or layout animation, visibility changes made by the observers appear at
            // once.
            itemAnimator = null
            layoutAnimation = null
        }
    }

    private fun setPreferences() {
        // The button states computed here are delivered once the observers in onViewCreated become
        // active, because LiveData hands its latest value to each new active observer.
        viewModel.updateSettingButtons()

        preferredLoginMethod.setSafeOnPreferenceClickListener {
            viewModel.showPreferredLoginMethodDialog()
            true
        }
        defaultPreferredAccount.setSafeOnPreferenceClickListener {
            viewModel.openWebViewSetting(WebSetting.DefaultPreferredAccount)
            true
        }
        manageAccounts.setSafeOnPreferenceClickListener {
            viewModel.openWebViewSetting(WebSetting.ManageAccount)
            true
        }
        quickLogin.setSafeOnPreferenceClickListener {
            // The logged flag is the clicked preference's isEnabled value.
            logger.atAnalytics()
                .log(event = UserActionLogEvent.Settings.quickLoginToggled(isEnabled = it.isEnabled))

            startActivity(
                Intent(
                    activity,
                    QuickLoginSettingsToggleActivity::class.java
                )
            )
            true
        }
        loginAsOtherUser.setSafeOnPreferenceClickListener {
            // Finishing the hosting activity after starting the incognito login takes the settings
            // screen off the back stack.
            startActivity(LoginNavigator.Factory.createInstance(context = requireContext()).navigateToIncognitoLogin())
            activity?.finish()
            true
        }
        // Set here regardless of the visibility given in the XML.
        manageAccounts.isVisible = true
    }

    private fun setPreferredLoginMethodDialogState() {
        // The boolean is read only when the key exists. Null arguments or a missing key give
        // false; for example, a bundle without the key fails takeIf, becomes null and falls back
        // to false.
        val showDialogFromLaunch = arguments?.containsKey("showPreferredLoginFromLaunch")
            .takeIf { isShowFromLaunch -> isShowFromLaunch == true }
            ?.let {
                arguments?.getBoolean("showPreferredLoginFromLaunch")
            }
            ?: false

        if (showDialogFromLaunch) {
            // Even with the launch flag set, the dialog is requested only if the view model
            // reports the setting as available.
            if (viewModel.isPreferredLoginSettingAvailable()) {
                viewModel.showPreferredLoginMethodDialog()
            }
        }
    }

    private fun showError(message: String?) {
        if (!message.isNullOrEmpty()) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.error)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                    // Resetting the value to an empty string makes the next delivery skip the
                    // dialog. Without it, a re-attached observer would receive the old message
                    // again and show it twice.
                    viewModel.errors.value = ""
            }
        }
    }

    private fun setObservers() {
        // showError ignores null and empty values, including the reset made after each shown
        // error.
        viewModel.errors.observe(viewLifecycleOwner, Observer(::showError))
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleState(state = it)
            }
        })
        viewModel.openWebViewSettingState.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                activity?.let {
                    val intent = MeshSettingsWebActivityFactory.createIntent(
                        AppIntent.MeshSettings(
                            authToken = state.oAuthToken,
                            meshSettingsUrl = state.url
                        )
                    )
                    // onActivityResult does not check this request code or the result. Any return
                    // to this fragment refreshes the buttons.
                    startActivityForResult(
                        intent,
                        1005
                    )
                }
            }
        })

        viewModel.defaultPreferredLoginButtonState.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    // The summary changes only while the entry is shown; a hidden entry keeps its
                    // last summary.
                    defaultPreferredAccount.isVisible = it.showObject

                    if (it.showObject) {
                        defaultPreferredAccount.summary = it.displayName
                    }
                }
            })

        viewModel.preferredLoginButtonState.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    preferredLoginMethod.isVisible = it.showObject
                }
            })

        viewModel.sessionExpiredState.observe(
            viewLifecycleOwner,
            Observer {
                // The login intent is passed on, and it is started only when the alert closes.
                returnToLoginError(message = it.message, intent = it.intent)
            })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        viewModel.updateSettingButtons()
    }

    private fun returnToLoginError(message: String?, intent: Intent) {

        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.session_expired_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener {
                    // Runs on any dismissal of the alert, whether by OK or otherwise, so the login
                    // screen always follows.
                    startActivity(intent)
                }
                .show()
        }
    }

    private fun handleState(state: AccountSettingsState) {
        // Any AccountSettingsState other than these three types is ignored.
        when (state) {
            is ShowPreferredLoginMethodDialogState -> {
                // A dialog state with showObject false does nothing.
                if (state.showObject) {
                    showPreferredLoginMethodDialog(
                        state.position,
                        state.preferredLoginMethods.toTypedArray()
                    )
                }
            }
            is QuickLoginState -> {
                quickLogin.isVisible = state.showObject
            }
            is QuickLoginSetupState -> {
                // The switch is looked up in the current view each time this state arrives.
                view!!.findViewById<SwitchCompat>(R.id.quickLoginSwitch).isChecked =
                    state.showObject
            }
        }
    }

    private fun showPreferredLoginMethodDialog(
        position: Int,
        availablePreferredLoginMethods: Array<Int>
    ) {
        context?.let {
            // A new builder is made for every showing, using the current context and the view
            // model. The field holds only the most recent one.
            preferredLoginMethodDialogBuilder =
                PreferredLoginMethodDialogBuilder(
                    it,
                    viewModel
                )
            preferredLoginMethodDialogBuilder.buildDialog(
                availablePreferredLoginMethods,
                position
            ).show()
        }
    }
}
