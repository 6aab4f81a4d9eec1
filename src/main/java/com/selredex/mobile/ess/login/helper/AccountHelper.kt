/*
 * Works out which account type and stored default account the login flow should start with, and
 * starts saving a new account of a given type. defaultAccountType first asks
 * preferredDefaultAccount, which looks up a default account only for the type named by the stored
 * preferred login method. It then asks defaultAccount, which tries ESS before MSS, and falls back
 * to ESS when no default account exists at all. Factory.getInstance builds the helper with
 * storages taken from their factories.
 */
package com.selredex.mobile.ess.login.helper

import android.content.Context
import com.selredex.mobile.ess.login.cipher.SessionCipherStorage
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.setup.SaveAddAccountTask
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.AccountStorageFactory

class AccountHelper(
        private val context: Context,
        private val accountStorage: AccountStorage,
        private val preferredLoginStorage: PreferredLoginStorage
) {
    // Checks storage for preferredLoginMethod and set AccountType
    val defaultAccountType: AccountType
        get() {
            // Example: with preferred method MSS and default MSS and ESS accounts both stored, the
            // result is MSS, because this lookup runs before defaultAccount's ESS-first order.
            var accountType = preferredDefaultAccount?.accountType
            if (accountType != null) {
                return accountType
            }
            accountType = defaultAccount?.accountType
            if (accountType != null) {
                return accountType
            }
            return AccountType.ESS
        }
    private val preferredDefaultAccount: Account?
        private get() {
            val preferredLoginMethod = preferredLoginStorage.getPreferredLoginMethod()
            var account: Account? = null
            // Any method other than MSS or ESS, including none stored, leaves account null, so
            // defaultAccountType falls through to defaultAccount.
            when (preferredLoginMethod) {
                PreferredLoginMethod.MSS -> account = accountStorage.findDefaultAccount(AccountType.MSS)
                PreferredLoginMethod.ESS -> account = accountStorage.findDefaultAccount(AccountType.ESS)
                else -> {}
            }
            return account
        }
    private val defaultAccount: Account?
        private get() {
            var account = accountStorage.findDefaultAccount(AccountType.ESS)
            if (account != null) return account
            account = accountStorage.findDefaultAccount(AccountType.MSS)
            return if (account != null) account else null
        }

    fun addNewAccount(accountType: AccountType, resultHandler: SaveAddAccountTask.ResultHandler) {
        // The cipher is read from the SessionCipherStorage singleton at call time, and the outcome
        // goes to resultHandler rather than back to the caller.
        SaveAddAccountTask(
                context,
                resultHandler,
                SessionCipherStorage.getInstance().cipher,
                accountType
        ).execute()
    }

    fun getDefaultAccountId(accountType: AccountType?): String? {
        var accountType = accountType
        // A null type is looked up as ESS, and the result is null when that type has no default
        // account.
        if (accountType == null) accountType = AccountType.ESS

        val account = accountStorage.findDefaultAccount(accountType!!)

        return if (account != null) account.id else null
    }

    companion object Factory {
        fun getInstance(context: Context): AccountHelper {
            return AccountHelper(
                    context,
                    AccountStorageFactory.createInstance(),
                    PreferredLoginStorageFactory.getInstance(context)
            )
        }
    }
}
