/*
 * Saves an account to the storage given at construction and makes it the default for its account
 * type when that type has no default yet. The companion builds an instance backed by the storage
 * from AccountStorageFactory.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.setup

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory

class SaveAccountUseCase(
    private val accountStorage: AccountStorage
) {

    fun saveAccount(account: Account, accountType: AccountType) {
        accountStorage.saveAccount(account)
        // The first account saved for a type becomes its default, and later saves never replace an
        // existing default.
        if (accountStorage.findDefaultAccount(accountType) == null) {
            accountStorage.saveDefaultAccount(account.id, accountType)
        }
    }

    companion object {
        fun createInstance(): SaveAccountUseCase {
            return SaveAccountUseCase(AccountStorageFactory.createInstance())
        }
    }

}
