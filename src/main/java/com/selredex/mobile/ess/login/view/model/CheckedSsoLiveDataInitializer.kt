/*
 * Creates a new Boolean MutableLiveData per invoke, which holds no value until one is set.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData

private object CheckedSsoLiveDataInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
