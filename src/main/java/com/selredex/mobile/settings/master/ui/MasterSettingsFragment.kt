/*
 * Builds the settings screen as Jetpack Compose content inside a fragment: each entry either opens
 * an activity, swaps in another fragment, or asks the account view model to open a web setting.
 * Two view models feed it through LiveData. MasterSettingsViewModel supplies the update pips and
 * download status, and AccountSettingsViewModel supplies quick-login presence, error text and
 * navigation states. The fragment is also a Play install-state listener. It registers in
 * onViewCreated and unregisters in onDestroy, and on each resume it refreshes quick-login state
 * and rechecks whether an update is already downloaded, offering a restart prompt when one is.
 */
package com.selredex.mobile.settings.master.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.notifyUserForCompleteUpdate
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.updateprompt.data.extensions.isDownLoaded
import com.selredex.mobile.lib.updateprompt.data.model.AppUpdateState
import com.selredex.mobile.lib.util.SessionExpiredDialog
import com.selredex.mobile.lib.util.SessionExpiredDialogListener
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.preferences.ComposablePreferences
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.settings.about.ui.AboutActivity
import com.selredex.mobile.settings.account.ui.AccountSettingsViewModel
import com.selredex.mobile.settings.account.ui.LoginManagementSettingsActivity
import com.selredex.mobile.settings.account.ui.PreferredLandingSettingsActivity
import com.selredex.mobile.settings.account.ui.WebSetting
import com.selredex.mobile.settings.account.ui.state.AccountSettingsState
import com.selredex.mobile.settings.account.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.settings.account.ui.state.OpenWebViewSettingState
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import com.selredex.mobile.settings.help.ui.HelpOptionsActivity
import com.selredex.mobile.settings.languagepreference.ui.LanguagePreferenceFragment
import com.selredex.mobile.settings.softwareupdate.SoftwareUpdateFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class MasterSettingsFragment : Hilt_MasterSettingsFragment(), InstallStateUpdatedListener {

    @Inject
    lateinit var composablePreferences: ComposablePreferences

    @Inject
    lateinit var networkAlertUtil: NetworkAlertUtil
    /**
     * Both view models are scoped to this fragment through viewModels(), so they survive
     * configuration changes but not removal of the fragment.
     */
    val viewModel: MasterSettingsViewModel by viewModels()
    private val accountSettingsViewModel: AccountSettingsViewModel by viewModels()
    /**
     * Built once per fragment instance and reused each time the update observer asks for the
     * bottom sheet.
     */
    private val bottomSheet = SoftwareUpdateBottomSheetFragment()
    private val logger: Logger = getLogger()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The whole screen is a single ComposeView, and the result of super.onCreateView is not
        // used.
        return ComposeView(requireContext()).createComposeView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity is handed to the account view model before the observers below are
        // attached.
        accountSettingsViewModel.updateResourceProvider(requireActivity())

        // Registers this fragment for InstallState callbacks that arrive in onStateUpdate, and is
        // paired with the unregister in onDestroy.
        viewModel.registerAppUpdateListener(this)
        setObservers()
        setActionBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterAppUpdateListener(this)
    }

    /**
     * The cast throws if the host is not an AppCompatActivity, and the title is set only when that
     * activity has a support action bar.
     */
    private fun setActionBar() {
        (activity as AppCompatActivity).supportActionBar?.let {
            it.title = getResourceProvider().getString(R.string.settings)
        }
    }

    /**
     * Wraps the screen in SelredexTheme so every entry inherits the app's colours and typography.
     */
    private fun ComposeView.createComposeView() = this.apply {
        setContent {
            SelredexTheme { Settings() }
        }
    }

    @Composable
    fun Settings() {
        with(composablePreferences) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Replaces the activity's root content view with the language fragment and adds
                // the swap to the back stack, so Back returns here. If the fragment is detached,
                // the null-safe chain does nothing.
                Preference(
                    title = this@MasterSettingsFragment.getString(R.string.pref_language_preference_title),
                    onClick = {
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(android.R.id.content, LanguagePreferenceFragment())
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                )

                // Observed as Compose state so this entry recomposes when quickLoginAccountExist
                // changes.
                val quickLoginAccountExist by accountSettingsViewModel.quickLoginAccountExist.observeAsState()
                // observeAsState yields null until the first value arrives, so the entry stays
                // hidden until quick login is known to be true. isPreferredLoginSettingAvailable
                // is a plain call rather than observed state, so a change to it alone does not
                // trigger a recomposition.
                if (quickLoginAccountExist == true && viewModel.isPreferredLoginSettingAvailable()) {
                    Preference(
                        title = this@MasterSettingsFragment.getString(R.string.settings_preferred_landing_page_label),
                        onClick = {
                            val intent =
                                Intent(activity, PreferredLandingSettingsActivity::class.java)
                            startActivity(intent)
                        }
                    )
                }

                Preference(
                    title = this@MasterSettingsFragment.getString(R.string.settings_login_management_label),
                    onClick = {
                        val intent =
                            Intent(activity, LoginManagementSettingsActivity::class.java)
                        startActivity(intent)
                    }
                )

                Preference(
                    title = this@MasterSettingsFragment.getString(R.string.settings_manage_accounts_title),
                    onClick = {
                        accountSettingsViewModel.openWebViewSetting(WebSetting.ManageAccount)
                    }
                )

                // Read once per composition, so the mileage entry appears only if the view model
                // says so when Settings recomposes.
                if (viewModel.shouldShowMileageTrackerInMasterSettings()) {
                    Preference(
                        title = this@MasterSettingsFragment.getString(R.string.mileage_tracker),
                        onClick = {
                            val intent = Actions.getMileageTrackerSettingsIntent()
                            startActivity(intent)
                        })
                }

                // Null before the first update state arrives, which leaves the pip off.
                val appUpdateState by viewModel.appUpdateState.observeAsState()
                Preference(
                    title = this@MasterSettingsFragment.getString(R.string.settings_software_update_label),
                    onClick = {
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(android.R.id.content, SoftwareUpdateFragment())
                            ?.addToBackStack(null)
                            ?.commit()
                    },
                    // A non-null value marks the entry with the update pip
                    showRedPip = if (appUpdateState?.settingsShowing == true) "1" else null
                )

                Preference(
                    title = this@MasterSettingsFragment.getString(R.string.settings_about_label),
                    onClick = {
                        val intent = Intent(activity, AboutActivity::class.java)
                        startActivity(intent)
                    }
                )

                // The help entry is omitted entirely when the view model reports no help data.
                if (viewModel.doesHelpDataExists()) {
                    Preference(
                        title = this@MasterSettingsFragment.getString(R.string.settings_help_label),
                        onClick = {
                            val intent = Intent(activity, HelpOptionsActivity::class.java)
                            startActivity(intent)
                        }
                    )
                }

                // The version line is formatted from the version_name string with the current app
                // version name and drawn by AppVersion at the bottom of the column.
                AppVersion(getResourceProvider().getString(
                    R.string.version_name,
                    AppInfo.getAppVersionName())
                )
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * attached again if onViewCreated runs for a new view.
     */
    private fun setObservers() {
        // A single update state drives two things: navShowing opens the bottom sheet, and
        // settingsShowing decides which pip audit event is logged.
        viewModel.appUpdateState.observe(viewLifecycleOwner) {
            val showNavRedPip = it.navShowing
            if (showNavRedPip) {
                // Shown with the tag "ModalBottomSheet", and the view model is then told false via
                // setNavBarPipStatus.
                bottomSheet.show(parentFragmentManager, "ModalBottomSheet")
                logger.atInternalAndExternalAudit().log(AppBehaviorLogEvent.SoftwareUpdate.softwareUpdateBottomSheetPopup)
                viewModel.setNavBarPipStatus(false)
            }

            // An audit event is logged on every emission, recording redPipInSettings(true) or
            // redPipInSettings(false).
            val showSettingsRedPip = it.settingsShowing
            if (showSettingsRedPip) {
                logger.error("appUpdateState.settingsShowing ${viewModel.appUpdateState.value?.settingsShowing}")
                logger.atInternalAndExternalAudit().log(AppBehaviorLogEvent.SoftwareUpdate.redPipInSettings(true))
            } else {
                logger.atInternalAndExternalAudit().log(AppBehaviorLogEvent.SoftwareUpdate.redPipInSettings(false))
            }
        }

        // A true value asks the user to finish the update. Confirming calls completeUpdate and
        // then saveRestartAction, the same pair used in onStateUpdate.
        viewModel.downloadStatus.observe(viewLifecycleOwner) {
            if (it) {
                notifyUserForCompleteUpdate {
                    viewModel.completeUpdate(this@MasterSettingsFragment)
                    viewModel.saveRestartAction()
                }
            }
        }

        accountSettingsViewModel.errors.observe(viewLifecycleOwner) { errorMessage ->
            showError(errorMessage)
        }

        accountSettingsViewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    /**
     * Null or empty text is ignored. For example, after a message is shown, errors is set to "",
     * and the observer fires again with "" but takes no action. Without a context no dialog
     * appears and the error is left in place.
     */
    private fun showError(error: String?) {
        error?.takeIf { it.isNotEmpty() }?.also {
            context?.let { ctx ->
                AlertDialog.Builder(ctx)
                    .setTitle(
                        getResourceProvider()
                            .getString(com.selredex.mobile.lib.mileagetracker.R.string.error)
                    )
                    .setMessage(it)
                    .setPositiveButton(
                        getResourceProvider()
                            .getString(R.string.ok_alert_action),
                        null
                    )
                    .show()
                // Reset so the same error is not shown again
                accountSettingsViewModel.errors.value = ""
            }
        }
    }

    /**
     * The hosting activity must be a BaseActivity for the cast to succeed. The given intent is
     * started only when the session-expired dialog is dismissed.
     */
    private fun returnToLoginError(intent: Intent) {
        activity?.let {
            SessionExpiredDialog.show(it as BaseActivity, sessionExpiredDialogListener = object : SessionExpiredDialogListener {
                override fun onDismiss() {
                    startActivity(intent)
                }
            })
        }
    }

    /**
     * Three states are handled. Any other state, including null, falls to the else branch and is
     * logged with its class name, or with "null" when there is no state.
     */
    private fun handleState(state: AccountSettingsState?) = when (state) {
        is OpenWebViewSettingState -> {
            startActivity(
                MeshSettingsWebActivityFactory.createIntent(
                    AppIntent.MeshSettings(
                        oAuthToken = state.oAuthToken,
                        url = state.url
                    )
                )
            )
            // A LiveData hands its latest value to every new observer, so a state still held here
            // would start the web screen again when the view is recreated. Clearing it after the
            // launch avoids that.
            accountSettingsViewModel.clearState()
        }
        is SessionExpiredState -> returnToLoginError(state.intent)
        is NoNetworkConnectionDialogState -> networkAlertUtil.showNoNetworkAlert(
            activity as BaseActivity,
            state.showObject
        )
        else -> {
            // An unknown state is only recorded in the audit log, and nothing is shown to the
            // user.
            logger.atInternalAndExternalAudit().log(
                AppBehaviorLogEvent.Other.unhandledAccountSettingsState(
                    message = "Unhandled state in Master Settings",
                    stateName = state?.let { it::class.simpleName.toString() } ?: "null"
                )
            )
        }
    }

    /**
     * This runs on every return to the screen. It refreshes quick-login presence, which the
     * preferred landing entry depends on, and asks the view model whether an update has already
     * been downloaded.
     */
    override fun onResume() {
        super.onResume()
        accountSettingsViewModel.updateQuickLoginState()
        viewModel.checkAppIsDownloaded()
    }

    /**
     * Play delivers install progress here while the listener is registered. Only the downloaded
     * status leads to action: it logs "downloaded" and shows the same restart prompt as the
     * downloadStatus observer.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.isDownLoaded()) {
            logger.atInternalAndExternalAudit().log(AppBehaviorLogEvent.AppUpdatePrompt.appUpdateProgress("downloaded"))
            notifyUserForCompleteUpdate {
                viewModel.completeUpdate(this@MasterSettingsFragment)
                viewModel.saveRestartAction()
            }
        }
    }

    /**
     * Draws the version text centred in grey at 14sp, with 36dp of space above it, across the full
     * width.
     */
    @Composable
    private fun AppVersion(appVersionString: String) {
        Text(
            text = appVersionString,
            modifier = Modifier
                .padding(top = 36.dp)
                .fillMaxWidth(),
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
