/*
 * Reads the current AppUpdateState on each access instead of observing it, so a change shows only
 * on the next read.
 */
package com.selredex.mobile.lib.updateprompt.domain.usecase

import javax.inject.Inject

/** Whether the settings' software update row carries the update pip. */
class UpdateSettingsPipUseCase @Inject constructor(private val appUpdateStateUseCase: AppUpdateStateUseCase) {

    val settingPipStatus: Boolean
        get() = appUpdateStateUseCase.appUpdateState.value?.settingsShowing == true
}
