package com.selredex.mobile.mileagetracker.uploadaccounts.usecase

import android.content.Context
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory

/** Tells whether the user has more than one mileage-tracker account to upload trips to. */
class CheckMileageTrackerAccountsUseCase(private val mileageTrackerAccountStorage: MileageTrackerAccountStorage) {

    fun hasMultipleAccounts(): Boolean = mileageTrackerAccountStorage.findAll().size > 1

    companion object {
        @JvmStatic
        fun createInstance(context: Context) =
            CheckMileageTrackerAccountsUseCase(MileageTrackerAccountStorageFactory.createInstance(context))
    }
}
