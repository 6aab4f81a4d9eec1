/*
 * Returns a fresh MutableLiveData for ErrorState on every call; it starts empty, so observers stay
 * silent until a value is set.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.login.view.state.ErrorState

private object ErrorStateLiveDataInitializer : () -> MutableLiveData<ErrorState> {
    override fun invoke(): MutableLiveData<ErrorState> {
        return MutableLiveData()
    }
}
