/*
 * Declares the quick-login account operations, each authorised by a token string: saving a quick
 * login, listing and removing linked accounts on an account's host, and migrating a login token.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.service

import com.selredex.mobile.ess.tokenlogin.token.LoginToken
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

interface AccountService {

    fun saveQuickLogin(accountType: AccountType, token: String = "") : QuickLoginModel

    fun getLinkedAccounts(token : String, account : Account) : List<Account>

    fun removeAccount(token : String, account: Account) : Boolean

    fun migrate(token: LoginToken, deviceId: String): QuickLoginModel
}
