/*
 * A zero-argument function object that produces a new, initially empty Boolean MutableLiveData
 * each time.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData

private object HasRecoveryUsernameLiveDataInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
