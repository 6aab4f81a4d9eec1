/*
 * Each call creates an independent MutableLiveData of SsoCheckResult, so separate holders never
 * share or replay each other's values.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.login.model.SsoCheckResult

private object SingleSignOnStateLiveDataInitializer : () -> MutableLiveData<SsoCheckResult> {
    override fun invoke(): MutableLiveData<SsoCheckResult> {
        return MutableLiveData()
    }
}
