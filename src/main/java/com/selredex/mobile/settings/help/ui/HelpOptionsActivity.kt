/*
 * Shows a Compose settings screen of help entries, each added only when the view model says it
 * applies. The mileage tracker entry starts a help page at once, while the other two pass a
 * HelpOptions value to the view model only when online. Web pages open only from the view model's
 * openWebViewState LiveData, which openWebView observes after onCreate sets the content. Two
 * composables watch the error and session-expired LiveData, showing an alert or starting the
 * session-expired intent. A device locale change clears the session and replaces this screen with
 * login.
 */
package com.selredex.mobile.settings.help.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.selredex.mobile.core.state.ErrorState
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.extensions.startActivityAndFinish
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.data.intent.setSessionExpired
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.NetworkAlertUtil
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.composables.SelredexSettingsTopAppBar
import com.selredex.mobile.lib.view.preferences.ComposablePreferences
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implementing SettingsActivity is what brings in the handleDeviceLocaleChanged override further
 * down.
 */
@AndroidEntryPoint(BaseActivity::class)
@ResourceProviderContext(module = ResourceProviderModule.SETTINGS)
class HelpOptionsActivity : Hilt_HelpOptionsActivity(HELP_LABEL_RES_ID), SettingsActivity {

    /**
     * Filled in by Hilt field injection and read only from onCreate onward, inside the composables
     * and click callbacks it sets up.
     */
    @Inject
    lateinit var composablePreferences: ComposablePreferences

    @Inject
    lateinit var networkAlertUtil: NetworkAlertUtil

    /**
     * Used only when the device locale changes, to drop the session before login opens.
     */
    @Inject
    lateinit var clearSessionUseCase: ClearSessionUseCase

    /**
     * Created lazily on first access and kept across configuration changes, so its LiveData values
     * outlive a recreated activity, which is why openWebView must skip a retained value.
     */
    private val viewModel: HelpOptionsViewModel by viewModels()
    private val activityResourceProvider: ResourceProvider = getResourceProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before openWebView registers its observer, and both run once per activity
        // instance.
        setContent {
            SelredexTheme {
                HelpOptionsSettings()
            }
        }
        openWebView()
    }

    @Composable
    fun HelpOptionsSettings() {
        Scaffold(topBar = {
            SelredexSettingsTopAppBar(
                title = provideStringResource(R.string.settings_help_label),
                onBackButtonClicked = { handleBackPressed() }
            )
        }, content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // Each entry is added only while its view model check returns true; with all three
                // false the column stays empty under the top bar.
                if (viewModel.shouldShowMileageTracker()) {
                    composablePreferences.Preference(
                        title = activityResourceProvider.getString(R.string.settings_mt_help_label),
                        onClick = { mileageTrackerHelp() }
                    )
                }
                // This entry and the contact entry both go through openWebViewWhenOnline and carry
                // an accessibility label, unlike the mileage tracker entry.
                if (viewModel.doesUserConfigHasHelpData()) {
                    composablePreferences.Preference(
                        title = activityResourceProvider.getString(R.string.settings_m2g_help_label),
                        onClick = {
                            m2gHelp()
                        },
                        a11yLabel = activityResourceProvider.getString(R.string.m2g_help_a11y_label)
                    )
                }
                if (viewModel.doesUserConfigHasContactUsData()) {
                    composablePreferences.Preference(
                        title = activityResourceProvider.getString(R.string.settings_help_contact_us_label),
                        onClick = { contactUsHelp() },
                        a11yLabel = activityResourceProvider.getString(R.string.settings_contact_us_a11y_label)
                    )
                }
            }
            AddErrorObserver()
            AddSessionExpireObserver()
        })
    }

    @Composable
    private fun AddErrorObserver() {
        // A null error value shows no dialog; any non-null ErrorState shows the alert until it is
        // closed or the value changes.
        viewModel.error.observeAsState().value?.let { errorState: ErrorState ->
            // OK and dismissing both close the dialog and follow the error's intent, if it has one.
            val open = remember(errorState) { mutableStateOf(true) }
            // The remember above is keyed on the ErrorState object, so a new error reopens the
            // dialog even after the previous one was closed.
            val close: () -> Unit = {
                open.value = false
                errorState.errorActionIntent?.let { startActivity(it) }
            }
            if (open.value) AlertDialog(
                onDismissRequest = close,
                confirmButton = {
                    TextButton(
                        onClick = close,
                        content = { errorConfirmLabel() }
                    )
                },
                title = { errorTitle(errorState) },
                text = { errorText(errorState) },
            )
        }
    }

    @Composable
    private fun AddSessionExpireObserver() {
        // Whenever the observed value is non-null, its intent is flagged and started from this
        // composition.
        viewModel.sessionExpiredState.observeAsState().value?.let { state: SessionExpiredState ->
            state.intent.setSessionExpired(true)
            // The session-expired flag is set on the intent before it is started, so the started
            // screen receives it.
            startActivity(state.intent)
        }
    }

    private fun openWebView() {
        // Observed with this activity as lifecycle owner, so values are delivered only while it is
        // started and the observer is removed on destroy. A value already held when observing
        // began belongs to an earlier instance and is not opened again.
        var retainedWebViewState = viewModel.openWebViewState.value
        viewModel.openWebViewState.observe(this) {
            // The local is cleared on the first delivery whatever its value, so at most one
            // delivery is ever skipped.
            val retained = retainedWebViewState
            retainedWebViewState = null
            // Example: after a rotation the view model still holds state A, so the first delivery
            // is A and is skipped; a later state B then opens. The check is by identity, so a new
            // state object with the same token and url still opens.
            if (it === retained) return@observe
            // The token and url from the delivered state go into the web activity's intent.
            val intent = MeshSettingsWebActivityFactory.createIntent(
                AppIntent.MeshSettings(it.oAuthToken, it.url)
            )
            startActivity(intent)
         }
    }

    override fun handleDeviceLocaleChanged() {
        // The session is cleared first, so login starts without it; the login intent carries the
        // locale change flag and this activity then finishes.
        clearSessionUseCase.clearSession()

        startActivityAndFinish(
            LoginNavigator.Factory.createInstance(this).getLoginIntent(
                LoginNavigationDetail(isDeviceLocaleChanged = true)
            )
        )
    }

    private fun handleBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // Zero for both animations turns off the transition after the back press is dispatched.
        overridePendingTransition(0, 0)
    }

    /**
     * Starts the help page directly, with no connectivity check, unlike the other two entries.
     */
    private fun mileageTrackerHelp() = startActivity(Actions.getHelpPageIntent())

    private fun m2gHelp() = openWebViewWhenOnline(HelpOptions.ManagerOnTheGoHelp)

    private fun contactUsHelp() = openWebViewWhenOnline(HelpOptions.ManagerContactUs)

    /** As the older HelpOptionsFragment: the page opens while online, else the no-network alert shows. */
    private fun openWebViewWhenOnline(option: HelpOptions) {
        // Connectivity is checked at click time. This method starts nothing itself; any web page
        // is started only by the openWebViewState observer in openWebView.
        if (viewModel.isConnectedToInternet()) {
            viewModel.openWebView(option)
        } else {
            networkAlertUtil.showNoNetworkAlert(this, true)
        }
    }

    /**
     * These dialog parts take the OK label from the resource provider and the title and message
     * from the ErrorState.
     */
    @Composable
    private fun errorConfirmLabel() = Text(activityResourceProvider.getString(R.string.ok_alert_action))

    @Composable
    private fun errorTitle(errorState: ErrorState) = Text(errorState.title)

    @Composable
    private fun errorText(errorState: ErrorState) = Text(errorState.message)

    companion object {
        // Passed to the superclass constructor in the class declaration; it is the same string id
        // used for the top bar title.
        private val HELP_LABEL_RES_ID = R.string.settings_help_label
    }

}
