/*
 * Adapts SaveAddAccountTask.ResultHandler to two lambdas: success runs onSuccess, and failure runs
 * onFail and discards the error message.
 */
package com.selredex.mobile.ess.login.view.model

import com.selredex.mobile.ess.tokenlogin.quicklogin.setup.SaveAddAccountTask

class LoginViewModelAddAccountHandler internal constructor(private val onSuccess: () -> Unit, private val onFail: () -> Unit) : SaveAddAccountTask.ResultHandler {
    override fun success() {
        onSuccess()
    }

    override fun failure(errorMessage: String) {
        onFail()
    }
}
