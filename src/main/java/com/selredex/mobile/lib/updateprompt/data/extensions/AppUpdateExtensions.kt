package com.selredex.mobile.lib.updateprompt.data.extensions

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/** Play has a newer version that may be installed as a flexible (background) update. */
fun AppUpdateInfo.isAppUpdateAvailable(): Boolean =
    updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

/** The update is downloaded and waits to be installed. */
fun AppUpdateInfo.isDownloaded(): Boolean = installStatus() == InstallStatus.DOWNLOADED

/** The install state reports the download finished. */
fun InstallState.isDownLoaded(): Boolean = installStatus() == InstallStatus.DOWNLOADED
