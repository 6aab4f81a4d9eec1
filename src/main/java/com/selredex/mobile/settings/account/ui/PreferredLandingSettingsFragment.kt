/*
 * Shows a settings screen where the user picks a preferred login method and opens a web page to
 * set the default preferred account, with AccountSettingsViewModel holding the data. Preferences
 * are inflated from XML, looked up in onCreate, then wired to the view model in onViewCreated. The
 * view model reports errors, navigation states and row visibility through LiveData, and the
 * fragment answers with dialogs, activity launches or preference updates. When the web setting
 * activity returns OK, the fragment asks the view model to refresh the login-method selection.
 */
package com.selredex.mobile.settings.account.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.getOk
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.data.intent.setSessionExpired
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.preferences.LightTitlePreference
import com.selredex.mobile.lib.view.preferences.SimplePreference
import com.selredex.mobile.settings.account.ui.preferences.PreferredLoginMethodPreference
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.settings.account.ui.state.OpenWebViewSettingState
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(PreferenceFragmentCompat::class)
@LogCtrl(LogModule.SETTINGS)
class PreferredLandingSettingsFragment : Hilt_PreferredLandingSettingsFragment() {
    private val viewModel: AccountSettingsViewModel by viewModels()
    private val logger = getLogger(this)

    @Inject
    lateinit var networkAlertUtil: NetworkAlertUtil

    private lateinit var defaultPreferredAccountTitle: LightTitlePreference
    private lateinit var defaultPreferredAccount: SimplePreference
    private lateinit var preferredLoginMethod: PreferredLoginMethodPreference

    /**
     * PreferenceFragmentCompat calls this from inside super.onCreate, so the preferences exist by
     * the time onCreate looks them up.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(com.selredex.mobile.settings.R.xml.preferred_landing_preferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw if a key is missing from the XML or if the XML declares a different
        // preference type under that key.
        defaultPreferredAccountTitle =
            findPreference(com.selredex.mobile.lib.resources.R.string.pref_default_preferred_account_title) as LightTitlePreference
        defaultPreferredAccount = findPreference(com.selredex.mobile.lib.resources.R.string.pref_default_preferred_account) as SimplePreference
        preferredLoginMethod =
            findPreference(com.selredex.mobile.lib.resources.R.string.pref_preferred_login_method) as PreferredLoginMethodPreference
    }

    /**
     * setObservers uses viewLifecycleOwner, so it has to run here and not in onCreate. The
     * observers are attached before setPreferences calls updateSettingButtons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setPreferences()
    }

    /**
     * Removing the item animator and the layout animation lets rows appear, hide and refresh at
     * once, for example when the default-account rows toggle visibility.
     */
    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        recyclerView.itemAnimator = null
        recyclerView.layoutAnimation = null
        return recyclerView
    }

    private fun setPreferences() {
        viewModel.updateSettingButtons()
        preferredLoginMethod.setUpPreferredLoginMethods(
            viewModel.currentPreferredLoginMethodIndex,
            viewModel.preferredLoginMethods,
        )
        // The listener first stores the chosen id through the view model and then moves the
        // preference's visible selection to the same id.
        preferredLoginMethod.setOnCheckedChangeListener { _, id ->
            viewModel.savePreferredLoginMethod(id)
            preferredLoginMethod.updateSelectedMethod(id)
        }

        // Returning true marks the click as handled. The web page opens only after the view model
        // emits an OpenWebViewSettingState.
        defaultPreferredAccount.setSafeOnPreferenceClickListener {
            viewModel.openWebViewSetting(WebSetting.DefaultPreferredAccount)
            true
        }
    }

    /**
     * Null or empty messages are ignored. After the dialog is shown, the LiveData is reset to "",
     * which calls this method again as a no-op. Because the value is cleared, the same message is
     * not shown again when the view is recreated. If the fragment has no context, nothing is shown
     * and the error stays set.
     */
    private fun showError(errorMessage: String?) {
        if (!errorMessage.isNullOrEmpty()) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(getResourceProvider().getString(com.selredex.mobile.lib.mileagetracker.R.string.error))
                    .setMessage(errorMessage)
                    .setPositiveButton(getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.ok_alert_action), null)
                    .show()
                viewModel.errors.value = ""
            }
        }
    }

    /**
     * The launcher is registered as a field initializer, so registration happens at construction,
     * before the fragment is created. Any result that getOk rejects is ignored.
     */
    private val accountSelectionResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode.getOk()) {
                viewModel.updatePreferredLoginMethodSelection(preferredLoginMethod)
            }
        }

    private fun setObservers() {
        viewModel.errors.observe(viewLifecycleOwner) {
            showError(it)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }

        // The title row and the account row always share the same visibility. The summary is
        // written only when the rows are shown, so hidden rows keep their last summary.
        viewModel.defaultPreferredLoginButtonState.observe(viewLifecycleOwner) { it ->
            defaultPreferredAccount.isVisible = it.showObject
            defaultPreferredAccountTitle.isVisible = it.showObject
            if (it.showObject) {
                defaultPreferredAccount.summary = it.displayName
            }
        }
    }

    /**
     * The session-expired flag is set only when the fragment has a context, and the activity is
     * started only in that case.
     */
    private fun returnToLoginError(intent: Intent) {
        context?.let {
            intent.setSessionExpired(true)
            startActivity(intent)
        }
    }

    /**
     * The else branch covers both null and any other state. It logs the state's simple class name,
     * or "null".
     */
    private fun handleState(state: AccountSettingsState?) {
        when (state) {
            is SessionExpiredState -> returnToLoginError(state.intent)

            is OpenWebViewSettingState -> launchWebIntent(state)

            is NoNetworkConnectionDialogState -> showNetworkErrorDialog(
                state.showObject,
            )

            else -> logger.atInternalAndExternalAudit().log(
                AppBehaviorLogEvent.Other.unhandledAccountSettingsState(
                    "Unhandled state in Preferred Landing Settings",
                    state?.let { it::class.simpleName } ?: "null",
                ),
            )
        }
    }

    /**
     * Launching through accountSelectionResult routes the activity's result back to the callback
     * above.
     */
    private fun launchWebIntent(state: OpenWebViewSettingState) {
        val intent = MeshSettingsWebActivityFactory.createIntent(
            AppIntent.MeshSettings(
                state.oAuthToken,
                state.url,
            ),
        )
        accountSelectionResult.launch(intent)
    }

    /**
     * The host activity is cast to BaseActivity, which throws if the host is of another type.
     * After the alert, the shown selection is set back to the view model's current index.
     */
    private fun showNetworkErrorDialog(hasSession: Boolean) {
        networkAlertUtil.showNoNetworkAlert(activity as BaseActivity, hasSession)
        preferredLoginMethod.updateSelectedIndex(viewModel.currentPreferredLoginMethodIndex)
    }
}
