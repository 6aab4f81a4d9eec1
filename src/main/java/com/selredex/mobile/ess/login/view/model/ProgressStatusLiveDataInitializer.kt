/*
 * Invoking it yields a separate MutableLiveData for ProgressState each time, which stays empty
 * until the owner posts a value.
 */
package com.selredex.mobile.ess.login.view.model

import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.login.view.state.ProgressState

private object ProgressStatusLiveDataInitializer : () -> MutableLiveData<ProgressState> {
    override fun invoke(): MutableLiveData<ProgressState> {
        return MutableLiveData()
    }
}
