/*
 * Holds the update pips in LiveData. The init block asks Play for update info once per instance.
 * When a flexible update is available, it turns both pips on and records the update's version
 * code. setNavBarPipStatus then changes the nav pip alone.
 */
package com.selredex.mobile.lib.updateprompt.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.play.core.appupdate.AppUpdateManager
import com.selredex.mobile.lib.updateprompt.data.extensions.isAppUpdateAvailable
import com.selredex.mobile.lib.updateprompt.data.model.AppUpdateState
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether Play offers an update, asked once per app process: an available update shows the pips
 * of [AppUpdateState] and gives [latestAppVersion].
 */
@Singleton
class AppUpdateStateUseCase @Inject constructor(appUpdateManager: AppUpdateManager) {

    /**
     * Starts with both pips off, so the value is never null, which the !! below relies on.
     */
    private val state = MutableLiveData(AppUpdateState())
    val appUpdateState: LiveData<AppUpdateState> = state

    /** The version code Play offers, empty while no update is known. */
    var latestAppVersion: String = ""
        private set

    init {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.isAppUpdateAvailable()) {
                // The version code as decimal text; for example, 1234 becomes "1234".
                latestAppVersion = info.availableVersionCode().toString()
                state.value = AppUpdateState(navShowing = true, settingsShowing = true)
            }
        }
    }

    fun setNavBarPipStatus(isShowing: Boolean) {
        state.value = state.value!!.copy(navShowing = isShowing)
    }
}
