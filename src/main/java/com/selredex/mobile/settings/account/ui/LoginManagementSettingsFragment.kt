/*
 * Shows a login management preference screen with two entries: quick login, and logging in as
 * another user. super.onCreate in PreferenceFragmentCompat calls onCreatePreferences, which
 * inflates the XML and binds both lateinit fields before setPreferences attaches click handlers.
 * Once the view exists, the fragment observes the view model's errors and state LiveData. Errors
 * are shown in a dialog and then cleared. State values hide or show quick login, restart login
 * flagged as session expired, or show a no-network alert, and any other state is logged as an
 * audit event.
 */
package com.selredex.mobile.settings.account.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.appinfo.resourceprovider.resourceProvider
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.intent.setSessionExpired
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.settings.account.ui.state.QuickLoginState
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(PreferenceFragmentCompat::class)
class LoginManagementSettingsFragment : Hilt_LoginManagementSettingsFragment() {
    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes but is
     * not shared with the host activity.
     */
    private val viewModel: AccountSettingsViewModel by viewModels()

    @Inject
    lateinit var networkAlertUtil: NetworkAlertUtil

    private val logger = getLogger(this)

    private lateinit var quickLogin: Preference
    private lateinit var loginAsOtherUser: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(com.selredex.mobile.settings.R.xml.login_management_preferences)

        // The !! throws if the XML lacks either key, and setPreferences would fail anyway on an
        // unset lateinit field.
        quickLogin = findPreference(com.selredex.mobile.lib.resources.R.string.pref_quick_login)!!
        loginAsOtherUser = findPreference(com.selredex.mobile.lib.resources.R.string.pref_login_as_other_user)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come after super.onCreate, because that call runs onCreatePreferences and
        // assigns quickLogin and loginAsOtherUser.
        setPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        // With animations turned off, changing quickLogin visibility from state updates redraws
        // the list at once.
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply {
            itemAnimator = null
            layoutAnimation = null
        }
    }

    private fun setPreferences() {
        // Any state this emits reaches handleState only after onViewCreated attaches the observer,
        // which still receives the latest LiveData value.
        viewModel.updateSettingButtons()
        quickLogin.setSafeOnPreferenceClickListener {
            logger.atInternalAndExternalAudit().log(
                UserActionLogEvent.Settings.quickLoginToggled(
                    isEnabled = it.isEnabled
                )
            )
            startActivity(Intent(activity, QuickLoginSettingsToggleActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            true
        }
        loginAsOtherUser.setSafeOnPreferenceClickListener {
            // The incognito flag is saved before the login screen starts, and the host activity is
            // then finished so that Back does not return here.
            viewModel.saveIncognitoForShortcut(true)
            startActivity(LoginNavigator.createInstance(requireContext()).navigateToIncognitoLogin())
            activity?.finish()
            true
        }
    }

    private fun showError(error: String?) {
        // A null or empty message shows nothing. This is also what stops a loop: clearing errors
        // to "" below notifies the observer again, which then returns here without showing a
        // dialog.
        if (!error.isNullOrEmpty()) {
            context?.run {
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setTitle(resourceProvider.getString(com.selredex.mobile.lib.mileagetracker.R.string.error))
                    .setMessage(error)
                    .setPositiveButton(resourceProvider.getString(com.selredex.mobile.lib.resources.R.string.ok_alert_action), null)
                alertBuilder.show()
                viewModel.errors.value = ""
            }
        }
    }

    private fun returnToLoginError(intentFromState: Intent) {
        // The intent starts only while the fragment is attached to a context.
        context?.let {
            intentFromState
                .setSessionExpired(true)
            startActivity(intentFromState)
        }
    }

    private fun setObservers() {
        viewModel.errors.observe(viewLifecycleOwner) {
            showError(it)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun handleState(state: AccountSettingsState?) {
        when (state) {
            is QuickLoginState -> {
                quickLogin.isVisible = state.showObject
            }
            is SessionExpiredState -> {
                returnToLoginError(state.intent)
            }
            is NoNetworkConnectionDialogState -> {
                // The host activity must be a BaseActivity, otherwise this cast throws.
                networkAlertUtil.showNoNetworkAlert(activity as BaseActivity, state.showObject)
            }
            else -> {
                // This branch also covers a null state, which is logged with the name "null".
                logger.atInternalAndExternalAudit().log(
                    AppBehaviorLogEvent.Other.unhandledAccountSettingsState(
                        "Unhandled state in Login Management Settings",
                        state?.let { it::class.simpleName } ?: "null"
                    )
                )
            }
        }
    }
}
