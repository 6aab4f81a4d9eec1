package com.selredex.mobile.lib.account.data.storage

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

/**
 * Interface for storing [Account]s and Default [Account]s.
 */
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "This should only be used for migrations.",
    replaceWith = ReplaceWith("UserConfigRepository"),
)
/**
 * Storage contract for saved accounts and the one default account kept per account type.
 */
interface AccountStorage {

    /**
     * Retrieves a stored [Account] by [id]
     */
    fun findAccountById(id: String): Account?

    /**
     * Retrieves a list of all stored [Account]s.
     */
    fun findAllAccounts(): List<Account>

    /**
     * Retrieves a list of all stored [Account]s of account type [AccountType.MSS]
     */
    fun findAllClAccounts(): List<Account>

    /**
     * Retrieves a list of all stored [Account]s of account type [AccountType.ESS]
     */
    fun findAllEeAccounts(): List<Account>

    /**
     * Retrieves a default [Account] by [AccountType]
     */
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "QuickLogin is no longer associated with DefaultAccounts.",
        replaceWith = ReplaceWith("CheckQuickLoginUseCase"),
    )
    /**
     * A default only resolves to an account while an account with the stored id still exists.
     */
    fun findDefaultAccount(accountType: AccountType): Account?

    /**
     * Saves [Account]
     */
    fun saveAccount(account: Account)

    /**
     * Saves a default account id with account type
     */
    fun saveDefaultAccount(id: String, accountType: AccountType)

    /**
     * Remove an [Account] by [id]
     */
    fun removeAccountById(id: String)

    /**
     * Removes all [Account]s that are in [accounts]
     */
    fun removeListOfAccounts(accounts: List<Account>)

    /**
     * Removes all [Account]s
     */
    fun removeAllAccounts()
}
