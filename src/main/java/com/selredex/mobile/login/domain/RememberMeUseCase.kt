package com.selredex.mobile.login.domain

import android.content.Context
import com.selredex.mobile.lib.account.data.RememberMeStorage
import com.selredex.mobile.lib.models.AccountType

/** Remembers the username of a login so the form offers it next time. */
class RememberMeUseCase(private val rememberMeStorage: RememberMeStorage) {

    /**
     * The name is stored per account type, and LoginViewModel reads it back per type to fill the
     * user name field.
     */
    fun rememberUsername(accountType: AccountType, username: String) =
        rememberMeStorage.saveRememberedUsername(accountType, username)

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = RememberMeUseCase(RememberMeStorage.createInstance(context))
    }
}
