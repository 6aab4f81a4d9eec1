/*
 * Authentication failure carrying the server response code and the account type involved.
 */
package com.selredex.mobile.shared.account.service

import com.selredex.mobile.lib.models.AccountType

class QuickLoginAuthException(val errorCode: Int, message: String, val accountType: AccountType) : Exception(message)
