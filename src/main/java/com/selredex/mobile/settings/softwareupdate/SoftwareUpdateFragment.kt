/*
 * Shows the app's software-update settings screen inside a fragment, using a Compose view, and
 * drives the in-app update flow through a view model that the fragment shares with its activity.
 * When the view is created, the fragment reads the latest version and the update flag once and
 * passes them as plain values into the composables. It registers itself as an install-state
 * listener and also observes a download-status LiveData. Either path can show the complete-update
 * prompt, whose action calls completeUpdate and then saveRestartAction. The listener is
 * unregistered and the toolbar title restored in onDestroy.
 */
package com.selredex.mobile.settings.softwareupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.notifyUserForCompleteUpdate
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.updateprompt.data.extensions.isDownLoaded
import com.selredex.mobile.lib.view.composables.getLocaleInfo
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.settings.master.ui.MasterSettingsActivity
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.text.font.FontFamily

/**
 * Listens for install-state changes so that a download finishing while this screen is open can
 * trigger the restart prompt.
 */
class SoftwareUpdateFragment : Fragment(), InstallStateUpdatedListener {

    /**
     * Captured once when the fragment is constructed and used only for the up-to-date branch.
     */
    private val currentAppVersion = AppInfo.getAppVersionName()
    private val logger = getLogger()
    /**
     * Scoped to the host activity, so state such as downloadStatus outlives this fragment's view
     * and is shared with anything else bound to that activity.
     */
    private val viewModel: SoftwareUpdateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The cast requires the host to be MasterSettingsActivity; any other host throws
        // ClassCastException here.
        setToolbarText(getResourceProvider().getString(R.string.settings_software_update_label))
        // Both values are read once per view creation, so the composition does not refresh if the
        // view model's data changes while the view exists.
        val appVersion = viewModel.getLatestAppVersion()
        val hasAppUpdate = viewModel.getSettingPipStatus()
        viewModel.registerAppUpdateListener(this)
        // Bound to the view lifecycle, so the observer is removed with the view; only a true value
        // shows the prompt, and false is ignored.
        viewModel.downloadStatus.observe(viewLifecycleOwner) { isDownloaded ->
            if(isDownloaded) {
                notifyUserForCompleteUpdate {
                    viewModel.completeUpdate(this)
                    viewModel.saveRestartAction()
                }
            }
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which keeps it
            // in step with the fragment's view rather than with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelredexTheme {
                    MainContent(
                        appVersion = appVersion,
                        currentAppVersion = currentAppVersion,
                        hasAppUpdate = hasAppUpdate
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the download state each time the screen comes back to the foreground, so a
        // download that finished in the background can still lead to the prompt.
        viewModel.checkAppIsDownloaded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the generic settings title, because onCreateView replaced it with the
        // software-update label.
        setToolbarText(getResourceProvider().getString(R.string.settings))
        viewModel.unregisterAppUpdateListener(this)

    }

    private fun setToolbarText(toolbarTitle: String) {
        (activity as MasterSettingsActivity).supportActionBar?.title = toolbarTitle
    }

    /**
     * Ignores every install state except downloaded; at that point it logs the progress and offers
     * the same complete-and-restart action as the downloadStatus observer.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.isDownLoaded()) {
            logger.atInternalAndExternalAudit()
                .log(AppBehaviorLogEvent.AppUpdatePrompt.appUpdateProgress("downloaded"))
            notifyUserForCompleteUpdate {
                viewModel.completeUpdate(this)
                viewModel.saveRestartAction()
            }
        }
    }

    @Composable
    internal fun MainContent(
        appVersion: String?,
        currentAppVersion: String,
        hasAppUpdate: Boolean
    ) {
        // For example, hasAppUpdate = true with appVersion = null takes this branch but renders
        // nothing, because SoftwareUpdateAvailable skips its content when the version is null.
        if (hasAppUpdate) {
            SoftwareUpdateAvailable(appVersion)
        } else {
            UpToDate(currentAppVersion)
        }
    }

    @Composable
    private fun SoftwareUpdateAvailable(appVersion: String?) {
        val version = appVersion?.let {
            getResourceProvider().getString(R.string.version_name, it)
        }
        // Called during composition, so it runs again on each recomposition; the result becomes
        // the body line under the version title.
        val latestAppUpdateDate = viewModel.setSoftwareUpdateDetailMessage(getLocaleInfo())
        version?.let { VersionInfo(it, latestAppUpdateDate, true) }
    }

    @Composable
    private fun UpToDate(appVersion: String) {
        VersionInfo(
            getResourceProvider().getString(R.string.version_name, appVersion),
            getResourceProvider().getString(R.string.settings_app_up_to_date_subtitle),
            isUpdate = false
        )
    }

    @Composable
    private fun VersionInfo(
        title: String,
        body: String,
        isUpdate: Boolean
    ) {
        Column(
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextViewHeader(title)
            TextViewBody(body)
            if (isUpdate) {
                // These audit logs sit in the composable body, so they fire on every composition
                // of VersionInfo, not only once per screen visit.
                logger.atInternalAndExternalAudit()
                    .log(AppBehaviorLogEvent.SoftwareUpdate.softwareUpdateAvailablePage)
                ColumnDivider()
                val onSwuClick = Modifier.fillMaxWidth().clickable {
                    logger.atInternalAndExternalAudit()
                        .log(UserActionLogEvent.SoftwareUpdate.softwareUpdateTapped("settingsPage"))
                    // Takes the current activity, so tapping while the fragment is detached would
                    // throw from requireActivity.
                    viewModel.checkForUpdateAvailability(requireActivity())
                }
                Box(
                    modifier = onSwuClick,
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = getResourceProvider().getString(R.string.settings_update_software_button),
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                        color = Color.Blue,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Left
                    )
                }
            } else {
                logger.atInternalAndExternalAudit()
                    .log(AppBehaviorLogEvent.SoftwareUpdate.softwareUpToDatePage)
            }
            // The footer always shows the installed version, read fresh from AppInfo, in both
            // branches.
            AppVersion(
                text = getResourceProvider().getString(
                    R.string.version_name,
                    AppInfo.getAppVersionName()
                ),
            )
        }
    }
}

/**
 * Bold title line in the theme's secondary colour, with a smaller bottom padding so the body sits
 * close beneath it.
 */
@Composable
private fun TextViewHeader(title: String) = Text(
    modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 4.dp),
    text = title,
    color = MaterialTheme.colors.secondary,
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.SansSerif
)

@Composable
private fun TextViewBody(body: String) = Text(
    modifier = Modifier.padding(8.dp, 0.dp, 8.dp, 0.dp),
    text = body,
    color = MaterialTheme.colors.secondary,
    fontSize = 12.sp,
    fontFamily = FontFamily.SansSerif
)

/**
 * Full-width light-gray rule that separates the version text from the update button.
 */
@Composable
private fun ColumnDivider() {
    Divider(
        color = Color.LightGray,
        startIndent = 0.dp,
        thickness = 1.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 8.dp)
    )
}

/**
 * The 36dp top padding pushes the centred version footer away from the content above it.
 */
@Composable
private fun AppVersion(text: String) = Text(
    modifier = Modifier
        .padding(top = 36.dp)
        .fillMaxWidth(),
    text = text,
    color = Color.Gray,
    fontSize = 14.sp,
    textAlign = TextAlign.Center,
)
