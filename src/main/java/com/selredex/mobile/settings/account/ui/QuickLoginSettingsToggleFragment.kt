/*
 * Shows a quick-login switch that mirrors AccountSettingsViewModel.doesQuickLoginAccountExist
 * rather than keeping its own state. When the switch is checked on click, the quick-login setup
 * activity starts. When it is unchecked, a confirmation dialog appears, and its OK button clears
 * the quick-login data and the quick-login OAuth token. The switch is synced again from the
 * account check when QuickLoginSetupState is emitted and whenever the confirmation dialog closes.
 * Both lateinit fields must be set in onCreatePreferences before setUi and setObserver run.
 */
package com.selredex.mobile.settings.account.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.settings.R
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.QuickLoginSetupState

class QuickLoginSettingsToggleFragment : PreferenceFragmentCompat() {

    private lateinit var quickLoginSwitch: SwitchPreferenceCompat
    private lateinit var viewModel: AccountSettingsViewModel

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.quick_login_preferences)

        // Scoped to the activity, so other fragments in the same activity share this instance and
        // its state.
        viewModel = ViewModelProvider(
            requireActivity(),
            AccountSettingsViewModelFactory(requireContext())
        ).get(AccountSettingsViewModel::class.java)

        // The cast throws if the preference under this key is not a switch.
        quickLoginSwitch = findPreference(R.string.pref_quick_login) as SwitchPreferenceCompat
        setUi()
        setObserver()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the setup activity started below.
        viewModel.setState(false)
    }

    private fun setObserver() {
        // Bound to the fragment's lifecycle; null emissions are skipped.
        viewModel.state.observe(this, Observer {
            it?.let {
                handleState(it)
            }
        })
    }

    private fun handleState(state: AccountSettingsState) {
        // Only QuickLoginSetupState is acted on; any other state is ignored.
        when (state) {
            is QuickLoginSetupState -> {
                quickLoginSwitch.isChecked = viewModel.doesQuickLoginAccountExist()
            }
        }
    }

    private fun setUi() {
        quickLoginSwitch.isChecked = viewModel.doesQuickLoginAccountExist()
        // isChecked is read inside the click handler, so the branch depends on the switch's value
        // at click time.
        quickLoginSwitch.setSafeOnPreferenceClickListener {
            if (quickLoginSwitch.isChecked) {
                QuickLoginSetupActivityFactory.createIntent(AppIntent.QuickLoginSetup(viewModel.getSessionType(), false, false))
                    .also {
                        startActivity(it)
                    }
                true
            } else {
                // Switch state is restored from the account state when the dialog is dismissed
                buildResetQuickLoginDialog().apply {
                    if (!isShowing) {
                        show()
                    }
                }
                false
            }
        }
    }

    private fun buildResetQuickLoginDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.disable_quick_login_title)
            .setMessage(R.string.disable_quick_login_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                resetQuickLogin()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnDismissListener {
                // Also runs after OK, so the switch ends up showing whether clearing removed the
                // account, not what the user tapped.
                quickLoginSwitch.isChecked = viewModel.doesQuickLoginAccountExist()
            }
            .create()
    }

    private fun resetQuickLogin() {
        // The use case clears quick login first, then the quick-login token store is emptied; both
        // run on the calling thread as written.
        ClearQuickLoginUseCaseFactory.createInstance(requireContext())
            .clearQuickLogin(getTraceTag(::resetQuickLogin))
        OAuthStorageFactory.createQuickLoginInstance(requireContext())
            .clearToken()
    }
}
