/*
 * Each invoke returns a new MutableLiveData of AccountType with no value; observers get nothing
 * until one is set.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.lib.models.AccountType

private object AccountTypeLiveDataInitializer : () -> MutableLiveData<AccountType> {
    override fun invoke(): MutableLiveData<AccountType> {
        return MutableLiveData()
    }
}
