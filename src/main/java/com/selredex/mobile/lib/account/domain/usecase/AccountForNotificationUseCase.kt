/*
 * Picks the account that a push notification belongs to. If the notification carries an account
 * id, that id is looked up directly in storage. Otherwise the stored default account is used: type
 * MSS when the action URI passes containsSystemCl, and type ESS in every other case. Null comes
 * back when storage finds no match.
 */
package com.selredex.mobile.lib.account.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.extensions.containsSystemCl
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

class AccountForNotificationUseCase(
    private val accountStorage: AccountStorage
) {

    companion object {
        @JvmStatic
        fun createInstance(context: Context): AccountForNotificationUseCase =
            AccountForNotificationUseCase(AccountStorageFactory.createInstance(context))
    }

    fun getCorrectAccount(pushNotification: PushNotification): Account? {
        // The non-empty check is what makes the !! on the next line hold; an empty id falls
        // through to the default-account lookup.
        return if (pushNotification.accountId.isNotNullOrEmpty()) {
            accountStorage.findAccountById(pushNotification.accountId!!)
        } else {
            findDefaultAccount(pushNotification)
        }
    }

    private fun findDefaultAccount(pushNotification: PushNotification): Account? {
        return if (pushNotification.actionUri.containsSystemCl()) {
            getDefaultClAccount()
        } else {
            getDefaultEssAccount()
        }
    }

    private fun getDefaultEssAccount(): Account? {
        return accountStorage.findDefaultAccount(AccountType.ESS)
    }

    private fun getDefaultClAccount(): Account? {
        return accountStorage.findDefaultAccount(AccountType.MSS)
    }
}
