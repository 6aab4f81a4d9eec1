/*
 * Assembles an AccountErrorUseCase from the account storage, the login navigator and the
 * remove-account use case, each one built from the same context passed to createInstance.
 */
package com.selredex.mobile.lib.account.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator

object AccountErrorUseCaseFactory {
    @JvmStatic
    fun createInstance(context: Context): AccountErrorUseCase {
        return AccountErrorUseCase(
            AccountStorageFactory.createInstance(context),
            LoginNavigator.Factory.createInstance(context),
            RemoveAccountUseCase.Factory.createInstance(context)
        )
    }
}
