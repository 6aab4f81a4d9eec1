package com.selredex.mobile.shared.account.storage

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

/**
 * Interface for Account save and retrieval to the local database.
 */

interface AccountStorage {

    /**
     * Saves [Account] object to the local database.
     *
     * @param account is the [Account] object being saved to local database
     */
    fun saveAccount(account: Account)

    /**
     * Finds a specific Account object based on [id] an, [String] as a parameter
     *
     * @return the Account associated with the [id]
     */
    fun findAccountById(id: String): Account?

    /**
     * Finds all existing Account objects stored in the given database
     *
     * @return a [List] of all Account objects stored in the local database
     */
    fun findAllAccounts(): List<Account>

    /**
     * Finds all ESS Account objects
     * @return a [List] of Account objects
     */
    fun findAllEeAccounts(): List<Account>

    /**
     * Finds all CL Account objects
     * @return a [List] of Account objects
     */
    fun findAllClAccounts(): List<Account>

    /**
     * Removes an Account object from the local database based on the [id] of the Account being removed
     *
     * @param id is the [Account.id] that is being removed
     */
    fun removeAccountById(id: String)

    /**
     * Removes all Accounts that are stored in the database
     */
    fun removeAllAccounts()

    /**
     * Removes each of the given accounts from the local database.
     */
    fun removeListOfAccounts(accounts: List<Account>)

    /**
     * Returns the account saved as the default for this type, or null when none is set.
     */
    fun findDefaultAccount(accountType: AccountType): Account?

    fun saveDefaultAccount(id: String, accountType: AccountType)
}
