/*
 * Builds a login help preference screen from XML and tailors it to the account type found in the
 * fragment arguments. Password reset, username recovery and quick-login reset entries are either
 * removed or given click handlers, depending on the account type, a server flag in the arguments
 * and whether quick-login data is stored. Password reset asks the activity-scoped view model for a
 * route and then opens either the native recovery activity or a browser recovery page built from
 * the stored server URL. Both browser flows share one result launcher, which finishes the host
 * activity on an OK result.
 */
package com.selredex.mobile.help.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selredex.mobile.ess.login.helper.Extra
import com.selredex.mobile.help.passwordrecovery.ui.PasswordRecoveryActivity
import com.selredex.mobile.help.ui.viewmodel.LoginHelpViewModel
import com.selredex.mobile.help.ui.viewmodel.state.LoginHelpRoute
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.resourceProvider
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.getOk
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.factory.RecoveryBrowserActivityFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject

@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint(PreferenceFragmentCompat::class)
class LoginHelpFragment : Hilt_LoginHelpFragment() {
    @Inject
    lateinit var networkAlertUtil: NetworkAlertUtil

    private val viewModel: LoginHelpViewModel by activityViewModels()

    /**
     * Defaults to ESS, and keeps that value when there are no arguments or they hold no
     * AccountType under the key.
     */
    private var accountType: AccountType = AccountType.ESS

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(com.selredex.mobile.help.R.xml.login_help_preferences)
        // Must run before setPreferences, because each entry's removal or wiring reads
        // accountType.
        setAccountType()
        setPreferences()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached here rather than in onCreatePreferences, because
        // viewLifecycleOwner only exists once the view has been created.
        setupObservers()
    }

    private fun setAccountType() {
        // When the arguments are null, or the value is missing or of another type, the elvis
        // branch keeps the current accountType.
        accountType = arguments?.let { args ->
            // The typed getSerializable overload is only available from API 33
            if (AppInfo.getVersionSDKInt() >= 33) {
                args.getSerializable(EXTRA_ACCOUNT_TYPE, AccountType::class.java)
            } else {
                args.getSerializable(EXTRA_ACCOUNT_TYPE) as? AccountType
            }
        } ?: accountType
    }

    private fun setPreferences() {
        setResetPassword()
        setRecoverUsername()
        setResetQuickLogin()
        setLoginTips()
    }

    private fun setupObservers() {
        // Only IOException errors react, by showing the no-network alert; any other error value is
        // ignored. The host activity is cast to BaseActivity.
        viewModel.errorState.observe(this.viewLifecycleOwner) {
            when (it) {
                is IOException -> {
                    networkAlertUtil.showNoNetworkAlert(activity as BaseActivity, true)
                }
            }
        }
    }

    private fun setResetPassword() {
        val resetPasswordPreference =
            findPreference<Preference>(R.string.pref_reset_password)

        // Only MSS accounts lose this entry; every other account type gets the click handler.
        if (accountType == AccountType.MSS) {
            preferenceScreen?.removePreference(resetPasswordPreference)
        } else {
            resetPasswordPreference?.setSafeOnPreferenceClickListener {
                // The view model decides the route through a callback. The PasswordRecovery route
                // opens the native screen, and any other route opens the browser flow.
                viewModel.openPasswordRecovery { route ->
                    activity?.let {
                        if (route == LoginHelpRoute.PasswordRecovery) {
                            startActivity(Intent(it, PasswordRecoveryActivity::class.java))
                            // Returning from the let block here skips the browser fallback below.
                            return@let
                        }
                        // The suffix is appended directly to the stored server URL with no
                        // separator, so the URL must already end in a way that accepts a relative
                        // path.
                        val endpoint =
                            BuildEndpointStorage.getInstance(it).serverUrl + WEB_RECOVERY_URL_SUFFIX_PASSWORD
                        val intent = RecoveryBrowserActivityFactory.createIntent(endpoint)
                        webRecoveryResultLauncher.launch(intent)
                    }
                }
                // Returning true marks the preference click as handled.
                true
            }
        }
    }

    private fun setRecoverUsername() {
        val recoverUsernamePreference =
            findPreference<Preference>(R.string.pref_recover_username)

        // Username recovery is offered only to ESS, when the server enables it (the login screen
        // asks); all other cases have the entry removed.
        if (accountType == AccountType.ESS && arguments?.getBoolean(Extra.HAS_RECOVERY_USERNAME) == true) {
            recoverUsernamePreference?.setSafeOnPreferenceClickListener {
                activity?.let {
                    val intent = RecoveryBrowserActivityFactory.createIntent(
                        endpoint = BuildEndpointStorage.getInstance(it).serverUrl +
                                WEB_RECOVERY_URL_SUFFIX_USERNAME
                    )

                    webRecoveryResultLauncher.launch(intent)
                }
                true
            }
        } else {
            preferenceScreen?.removePreference(recoverUsernamePreference)
        }
    }

    private fun setResetQuickLogin() {
        // When the fragment has no activity, no dialog is built and nothing in this block runs.
        // The entry then keeps its XML state with no listener.
        buildResetQuickLoginDialog()?.let { confirmDialog ->
            val quickLoginStorage = QuickLoginStorageFactory.getInstance(activity)
            val resetQuickLoginPreference =
                findPreference<Preference>(R.string.pref_reset_quick_login)

            // With no stored quick login there is nothing to reset, so the entry is removed.
            if (quickLoginStorage.quickLogin == null) {

                preferenceScreen?.removePreference(resetQuickLoginPreference)
            } else {
                resetQuickLoginPreference?.setSafeOnPreferenceClickListener {
                    // The same dialog instance is reused for every tap, and this check keeps
                    // repeated taps from showing it again while it is open.
                    if (!confirmDialog.isShowing) {
                        confirmDialog.show()
                    }
                    true
                }
            }
        }
    }

    @VisibleForTesting
    internal fun buildResetQuickLoginDialog(): AlertDialog? {
        // Returns null when the fragment is not attached to an activity.
        return activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            return@let builder.run {
                setTitle(resourceProvider.getString(R.string.confirm))
                setMessage(resourceProvider.getString(R.string.ql_login_help_reset_ql_confirm_dialog_message))
                setPositiveButton(resourceProvider.getString(R.string.ok_alert_action)) { _, _ ->
                    resetQuickLogin(this@LoginHelpFragment.getTraceTag(this@LoginHelpFragment::buildResetQuickLoginDialog))
                    // The help activity closes after resetQuickLogin has cleared the data and
                    // started the login screen.
                    activity.finish()
                }
                setNegativeButton(resourceProvider.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                create()
            }
        }
    }

    private fun resetQuickLogin(auditCallSite: String) {
        activity?.let { activity ->
            ClearQuickLoginUseCaseFactory.createInstance(activity)
                .clearQuickLogin(auditCallSite)

            // After clearing, this always navigates to an ESS login, whatever this fragment's
            // accountType is. The null and the three booleans are passed positionally to
            // LoginNavigationDetail.
            startActivity(
                LoginNavigator.Factory
                    .createInstance(activity)
                    .getLoginIntent(
                        LoginNavigationDetail(
                            null,
                            AccountType.ESS,
                            false,
                            false,
                            true
                        )
                    )
            )
        }
    }

    private fun setLoginTips() {
        findPreference<Preference>(R.string.pref_login_tips)?.setSafeOnPreferenceClickListener {
            showLoginTips()
            true
        }
    }

    private fun showLoginTips() {
        activity?.let { activity ->

            val intent = Actions.getLoginTipsIntent().apply {
                // Forwards the resolved account type under the same key that setAccountType reads.
                putExtra(EXTRA_ACCOUNT_TYPE, accountType)
            }

            startActivity(intent)
        }
    }

    /**
     * Registered in a field initializer so that registration happens during construction, as
     * registerForActivityResult requires it before the fragment starts.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val webRecoveryResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // On any non-OK result the user stays on the help screen.
            if (it.resultCode.getOk()) {
                requireActivity().finish()
            }
        }

    private companion object {
        /**
         * The same key serves for reading the fragment arguments and for the extra on the login
         * tips intent.
         */
        const val EXTRA_ACCOUNT_TYPE = "accountType"
        const val WEB_RECOVERY_URL_SUFFIX_PASSWORD = "web.php/recovery"
        const val WEB_RECOVERY_URL_SUFFIX_USERNAME = "web.php/recovery/username/index"
    }
}
