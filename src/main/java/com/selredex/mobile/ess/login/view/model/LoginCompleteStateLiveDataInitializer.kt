/*
 * Implements the function type to hand out a new MutableLiveData of LoginCompleteState per invoke,
 * starting with no value.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.login.view.state.LoginCompleteState

private object LoginCompleteStateLiveDataInitializer : () -> MutableLiveData<LoginCompleteState> {
    override fun invoke(): MutableLiveData<LoginCompleteState> {
        return MutableLiveData()
    }
}
