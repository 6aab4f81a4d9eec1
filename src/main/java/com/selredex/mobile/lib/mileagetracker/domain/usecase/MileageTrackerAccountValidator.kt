package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

/**
 * Whether a login can open the mileage tracker: an employee login with a mileage-tracker account,
 * as the user configuration (which stores them) gives them, or as last stored when it can't load.
 */
class MileageTrackerAccountValidator(
    private val userConfigUseCase: UserConfigUseCase,
    private val storage: MileageTrackerAccountStorage,
) {

    fun hasMileageTrackerAccount(accountType: AccountType): Boolean {
        if (accountType != AccountType.ESS) return false
        userConfigUseCase.getUserConfig()
        return storage.findAll().isNotEmpty()
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = MileageTrackerAccountValidator(
            UserConfigUseCase.createInstance(context),
            MileageTrackerAccountStorageFactory.createInstance(context),
        )
    }
}
