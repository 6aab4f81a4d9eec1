/*
 * Picks the account type a login screen starts on. It maps the stored preferred login method to an
 * account type, then asks the account storage which types have a default account. The factory
 * builds it from storages bound to the context.
 */
package com.selredex.mobile.lib.account.domain.utils

import android.content.Context
import com.selredex.mobile.lib.account.data.RememberMeStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.models.AccountType

/** Resolves which account type a login screen defaults to (as ess.login.helper.AccountHelper). */
class AccountHelper(
    private val accountStorage: AccountStorage,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val rememberMeStorage: RememberMeStorage,
) {
    /** The preferred method's type if it has a default account, else ESS's, else MSS's, else ESS. */
    val defaultAccountType: AccountType
        get() {
            // Only ESS and M2G map to an account type. Any other method, such as the landing page,
            // or no stored method gives null, which listOfNotNull drops.
            val preferred = when (getPreferredLoginMethod()) {
                PreferredLoginMethod.ESS -> AccountType.ESS
                PreferredLoginMethod.M2G -> AccountType.MSS
                else -> null
            }
            // Candidates are tried in order, so the preferred type wins only when it has a default
            // account. For example, with preferred M2G and only an ESS default account, the list
            // is [MSS, ESS, MSS]; MSS has none, so the result is ESS. With no default account at
            // all, the result is ESS.
            return listOfNotNull(preferred, AccountType.ESS, AccountType.MSS)
                .firstOrNull { accountStorage.findDefaultAccount(it) != null } ?: AccountType.ESS
        }

    fun getPreferredLoginMethod(): PreferredLoginMethod? = preferredLoginStorage.getPreferredLoginMethod()

    companion object Factory {
        @JvmStatic
        fun getInstance(context: Context) = AccountHelper(
            AccountStorageFactory.createInstance(context),
            PreferredLoginStorageFactory.getInstance(context),
            RememberMeStorage.createInstance(context),
        )
    }
}
