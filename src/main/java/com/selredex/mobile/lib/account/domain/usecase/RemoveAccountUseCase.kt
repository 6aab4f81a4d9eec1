/*
 * Deletes an account and then repairs the default for its type. When the deleted account was the
 * stored default, the first remaining account of that type becomes the new default; if none
 * remain, the default for that type is overwritten with an empty id.
 */
package com.selredex.mobile.lib.account.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

open class RemoveAccountUseCase(
    private val accountStorage: AccountStorage
) {

    companion object Factory {
        fun createInstance(context: Context): RemoveAccountUseCase {
            return RemoveAccountUseCase(AccountStorageFactory.createInstance(context))
        }
    }

    open fun removeAccount(accountToRemove: Account) {
        val accountType = accountToRemove.accountType
        // Removal runs before the list lookup below, so the deleted account can never be picked as
        // its own replacement default.
        accountStorage.removeAccountById(accountToRemove.id)

        val defaultAccount = accountStorage.findDefaultAccount(accountType)

        if (defaultAccount?.id == accountToRemove.id) {
            val firstAccount = findAllAccountsByType(accountType).firstOrNull()

            if (firstAccount != null) {
                accountStorage.saveDefaultAccount(firstAccount.id, firstAccount.accountType)
            } else {
                accountStorage.saveDefaultAccount("", accountType)
            }
        }
    }

    private fun findAllAccountsByType(accountType: AccountType): List<Account> {
        // ESS reads the Ee list; every other type, including MSS, reads the Cl list.
        return if (accountType == AccountType.ESS) {
            accountStorage.findAllEeAccounts()
        } else {
            accountStorage.findAllClAccounts()
        }
    }
}
