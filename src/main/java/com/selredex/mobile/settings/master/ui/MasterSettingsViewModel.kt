package com.selredex.mobile.settings.master.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginAvailability
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.updateprompt.data.extensions.isDownloaded
import com.selredex.mobile.lib.updateprompt.data.model.AppUpdateState
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppUpdateStateUseCase
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppVersionUseCase
import com.selredex.mobile.lib.userconfig.domain.models.isManagerContactUsAvailable
import com.selredex.mobile.lib.userconfig.domain.models.isManagerHelpPdfAvailable
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The settings home: which items it shows and the Play update it offers.
 */
@HiltViewModel
class MasterSettingsViewModel(
    private val userConfigUseCase: UserConfigUseCase,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val preferredLoginService: PreferredLoginAvailability,
    private val appUpdateManager: AppUpdateManager,
    private val appUpdateStateUseCase: AppUpdateStateUseCase,
    private val appVersionUseCase: AppVersionUseCase,
) : ViewModel() {

    @Inject
    constructor(
        @ApplicationContext context: Context,
        appUpdateManager: AppUpdateManager,
        appUpdateStateUseCase: AppUpdateStateUseCase,
        appVersionUseCase: AppVersionUseCase,
    ) : this(
        UserConfigUseCase.createInstance(context),
        MileageTrackerAccessServiceFactory.getInstance(context),
        PreferredLoginServiceFactory.getInstance(context),
        appUpdateManager,
        appUpdateStateUseCase,
        appVersionUseCase,
    )

    val appUpdateState: LiveData<AppUpdateState> = appUpdateStateUseCase.appUpdateState

    private val mutableDownloadStatus = MutableLiveData<Boolean>()
    val downloadStatus: LiveData<Boolean> = mutableDownloadStatus

    fun setNavBarPipStatus(isShowing: Boolean) = appUpdateStateUseCase.setNavBarPipStatus(isShowing)

    fun registerAppUpdateListener(listener: InstallStateUpdatedListener) = appUpdateManager.registerListener(listener)

    fun unregisterAppUpdateListener(listener: InstallStateUpdatedListener) = appUpdateManager.unregisterListener(listener)

    /** Installs the downloaded update (the app restarts) and lets go of [listener]. */
    fun completeUpdate(listener: InstallStateUpdatedListener) {
        appUpdateManager.completeUpdate()
        appUpdateManager.unregisterListener(listener)
    }

    fun saveRestartAction() = appVersionUseCase.saveRestartAction()

    /** Publishes whether an update is downloaded and waits to be installed. */
    fun checkAppIsDownloaded() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { mutableDownloadStatus.value = it.isDownloaded() }
    }

    fun isPreferredLoginSettingAvailable(): Boolean = preferredLoginService.isPreferredLoginSettingAvailable

    fun shouldShowMileageTrackerInMasterSettings(): Boolean = !mileageTrackerAccessService.isAuthorizationExpired()

    /** Whether the help screen has any option to show (see HelpOptionsViewModel). */
    fun doesHelpDataExists(): Boolean =
        shouldShowMileageTrackerInMasterSettings() ||
            userConfigUseCase.getUserConfig()?.run { isManagerHelpPdfAvailable() || isManagerContactUsAvailable() } ?: false
}
