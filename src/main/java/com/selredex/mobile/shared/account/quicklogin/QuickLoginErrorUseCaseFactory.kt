/*
 * Creates a QuickLoginErrorUseCase on each call from the account storage and login router
 * factories. @JvmStatic lets Java callers invoke it as a static method.
 */
package com.selredex.mobile.shared.account.quicklogin

import android.content.Context

import com.selredex.mobile.shared.account.LoginActionRouterFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory

object QuickLoginErrorUseCaseFactory {
    @JvmStatic
    fun createInstance(context: Context): QuickLoginErrorUseCase = QuickLoginErrorUseCase(
        AccountStorageFactory.createInstance(),
        LoginActionRouterFactory.createInstance(context)
    )
}
