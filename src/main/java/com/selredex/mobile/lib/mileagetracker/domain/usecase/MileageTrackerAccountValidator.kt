package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory

/** Whether a login can open the mileage tracker: an employee login with a stored mileage-tracker account. */
class MileageTrackerAccountValidator(private val storage: MileageTrackerAccountStorage) {

    fun hasMileageTrackerAccount(accountType: AccountType): Boolean =
        accountType == AccountType.ESS && storage.findAll().isNotEmpty()

    companion object {
        @JvmStatic
        fun createInstance(context: Context) =
            MileageTrackerAccountValidator(MileageTrackerAccountStorageFactory.createInstance(context))
    }
}
