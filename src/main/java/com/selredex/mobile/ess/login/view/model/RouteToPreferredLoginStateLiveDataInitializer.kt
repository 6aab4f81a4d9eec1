/*
 * Produces a new MutableLiveData of nullable String per invoke, so null is a legal value to set.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData

private object RouteToPreferredLoginStateLiveDataInitializer : () -> MutableLiveData<String?> {
    override fun invoke(): MutableLiveData<String?> {
        return MutableLiveData()
    }
}
