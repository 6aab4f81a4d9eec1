/*
 * Builds a MasterSettingsViewModel from a Context by creating a user config use case and a mileage
 * tracker access service, then handing both to its constructor.
 */
package com.selredex.mobile.settings.master.ui

import android.content.Context
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

/**
 * Factory for [MasterSettingsViewModel]
 */
object MasterSettingsViewModelFactory {

    /**
     * Creates instance of [MasterSettingsViewModel]
     * @param context                   - Context
     */
    fun createInstance( context: Context ) : MasterSettingsViewModel {

        val userConfigUseCase: UserConfigUseCase =
            UserConfigUseCase.createInstance( context )

        val mileageTrackerAccessService: MileageTrackerAccessService =
            MileageTrackerAccessServiceFactory.getInstance( context )

        // Arguments are positional, so the user config use case must come before the access
        // service to match the constructor.
        return MasterSettingsViewModel( userConfigUseCase, mileageTrackerAccessService )
    }
}
