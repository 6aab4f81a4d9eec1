/*
 * Drives in-app updates for the settings screen through the Play update manager. It fetches update
 * info, starts a flexible update flow when one is available, and writes audit events for
 * availability, acceptance, cancellation and failure. A separate check publishes whether a
 * downloaded update is waiting, through downloadStatus, for the screen to observe. The caller owns
 * an install-state listener: it registers it here and removes it through
 * unregisterAppUpdateListener or completeUpdate. The other methods read use-case values or build
 * the detail message from runtime config.
 */
package com.selredex.mobile.settings.softwareupdate

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.selredex.mobile.lib.appinfo.domain.locale.LocaleInfo
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.updateprompt.data.extensions.isAppUpdateAvailable
import com.selredex.mobile.lib.updateprompt.data.extensions.isDownloaded
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppUpdateStateUseCase
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppVersionUseCase
import com.selredex.mobile.lib.updateprompt.domain.usecase.UpdateSettingsPipUseCase
import com.selredex.mobile.settings.domain.getSoftwareUpdateDetailConfig
import com.selredex.mobile.settings.domain.getUpdateMessage

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * The primary constructor takes only collaborators; Hilt builds the class through the injected
 * secondary constructor.
 */
@ResourceProviderContext(module = ResourceProviderModule.SETTINGS)
@HiltViewModel
class SoftwareUpdateViewModel (
    private val appUpdateManager: AppUpdateManager,
    private val updateSettingsPipUseCase: UpdateSettingsPipUseCase,
    private val appUpdateStateUseCase: AppUpdateStateUseCase,
    private val appVersionUseCase: AppVersionUseCase
) : ViewModel() {
    private val logger: Logger = getLogger(this)
    /**
     * Holds no value until a success callback from checkAppIsDownloaded sets it; the screen sees
     * it only through the read-only downloadStatus.
     */
    private val _downloadStatus = MutableLiveData<Boolean>()
    val downloadStatus: LiveData<Boolean>
        get() = _downloadStatus

    /**
     * Hilt calls this constructor, and the application context it receives is neither stored nor
     * forwarded.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        appUpdateManager: AppUpdateManager,
        updateSettingsPipUseCase: UpdateSettingsPipUseCase,
        appUpdateStateUseCase: AppUpdateStateUseCase,
        appVersionUseCase: AppVersionUseCase
    ) : this(
        appUpdateManager = appUpdateManager,
        updateSettingsPipUseCase = updateSettingsPipUseCase,
        appUpdateStateUseCase = appUpdateStateUseCase,
        appVersionUseCase = appVersionUseCase
        )

    /**
     * Each registered listener stays on the manager until it is passed to
     * unregisterAppUpdateListener or completeUpdate, so calls should be paired.
     */
    fun registerAppUpdateListener(updateListener: InstallStateUpdatedListener) {
        appUpdateManager.registerListener(updateListener)
    }

    /**
     * Works asynchronously and only reacts when fetching update info succeeds; if that task fails,
     * nothing is logged and no flow starts.
     */
    fun checkForUpdateAvailability(activity: Activity) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { buildUpdateInfo ->
            if (buildUpdateInfo.isAppUpdateAvailable()) {
                logger.atInternalAndExternalAudit().log(
                    AppBehaviorLogEvent.AppUpdatePrompt.appUpdateProgress("updateIsAvailable")
                )
                // Requests the FLEXIBLE type, so the download can run while the app stays usable.
                // A successful task yields an activity result code for handleFlexibleUpdateResult;
                // a failed task is logged as a disallowed update type.
                appUpdateManager.startUpdateFlow(buildUpdateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            handleFlexibleUpdateResult(task.result)
                        } else {
                            logger.atInternalAndExternalAudit().log(
                                AppBehaviorLogEvent.AppUpdatePrompt.updateFailed("updateTypeNotAllowed")
                            )
                        }
                    }
            } else {
                logger.atInternalAndExternalAudit().log(
                    AppBehaviorLogEvent.AppUpdatePrompt.appUpdateProgress("updateIsNotAvailable")
                )
            }
        }
    }

    /**
     * Sets the LiveData only when fetching update info succeeds; on failure the previous value, or
     * none, remains.
     */
    fun checkAppIsDownloaded() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { buildUpdateInfo ->
            _downloadStatus.value = buildUpdateInfo.isDownloaded()
        }
    }

    fun completeUpdate(
        updateListener: InstallStateUpdatedListener
    ) {
        // Requests installation of the downloaded update first, then drops the listener so it does
        // not stay registered on the manager.
        appUpdateManager.completeUpdate()
        appUpdateManager.unregisterListener(updateListener)
    }

    fun unregisterAppUpdateListener(updateListener: InstallStateUpdatedListener) {
        appUpdateManager.unregisterListener(updateListener)
    }

    fun getSettingPipStatus(): Boolean =
        updateSettingsPipUseCase.settingPipStatus

    /**
     * Builds and returns the message from the runtime detail config and the given locale, and
     * changes no state despite the name.
     */
    fun setSoftwareUpdateDetailMessage(localeInfo: LocaleInfo): String {
        return getUpdateMessage(
            getSoftwareUpdateDetailConfig(RuntimeBehavior),
            localeInfo
        )
    }

    /**
     * Reads the latest version straight from the use case, with no caching or formatting here.
     */
    fun getLatestAppVersion(): String {
        val versionInformation: String =
            appUpdateStateUseCase.latestAppVersion
        return versionInformation
    }

    fun saveRestartAction() =
        appVersionUseCase.saveRestartAction()

    /**
     * Maps the flow's result code to an audit event. For example, RESULT_OK logs acceptance and
     * RESULT_CANCELED logs cancellation. Any code not listed falls through the when silently and
     * logs nothing.
     */
    private fun handleFlexibleUpdateResult(resultCode: Int) {
        when (resultCode) {
            RESULT_OK -> {
                logger.atInternalAndExternalAudit().log(UserActionLogEvent.AppUpdatePrompt.acceptUpdate)
            }
            RESULT_CANCELED -> {
                logger.atInternalAndExternalAudit().log(UserActionLogEvent.AppUpdatePrompt.cancelUpdate)
            }
            // The Play library's code for a flow that failed, logged as a download error rather
            // than a user action.
            ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                logger.atInternalAndExternalAudit().log(
                    AppBehaviorLogEvent.AppUpdatePrompt.updateFailed("downloadError")
                )
            }
        }
    }
}
