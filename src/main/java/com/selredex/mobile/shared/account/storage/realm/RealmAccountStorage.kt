/*
 * Stores and queries accounts, and a default-account choice per account type, in a Realm, turning
 * RealmAccount rows into domain Account objects. Each read opens a Realm through the base storage,
 * converts results while that Realm is open, logs any exception at debug level and closes the
 * Realm in finally. Because of this, failures give null or an empty list instead of throwing.
 * Writes go through the base class's safeTransaction. A default is a separate record, keyed by
 * type, that holds only an account id, so finding it takes two queries.
 */
package com.selredex.mobile.shared.account.storage.realm

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.storage.AccountStorage
import com.selredex.mobile.lib.realm.BaseRealmStorage
import com.selredex.mobile.shared.logging.ErrorLogger

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults

class RealmAccountStorage(realmConfiguration: RealmConfiguration) : BaseRealmStorage(realmConfiguration),
        AccountStorage {

    override fun findAccountById(id: String): Account? {
        val realm = getRealm()
        var account: Account? = null

        try {
            val foundRealmAccount: RealmAccount? = realm.where(RealmAccount::class.java)
                    .equalTo("id", id)
                    .findFirst()

            // Conversion happens before closeRealm runs in finally, because a managed object can
            // no longer be read once its Realm is closed.
            foundRealmAccount?.let {
                account = convertFromRealm(it)
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }

        return account
    }

    override fun findAllAccounts(): List<Account> {
        val realm = getRealm()
        var accounts: List<Account> = emptyList()

        try {
            val foundRealmAccount: RealmResults<RealmAccount> =
                    realm.where(RealmAccount::class.java)
                            .findAll()

            // copyFromRealm detaches the rows so they can still be read after the Realm closes. If
            // any exception is thrown, accounts stays empty.
            val copiedRealmAccounts = realm.copyFromRealm(foundRealmAccount)

            accounts = convertListFromRealm(copiedRealmAccounts.toList())
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }

        return accounts
    }

    /**
     * Cl accounts are those typed MSS and Ee accounts those typed ESS. Each filter loads the full
     * account list first.
     */
    override fun findAllClAccounts(): List<Account> =
            findAllAccounts().filter { it.accountType == AccountType.MSS }

    override fun findAllEeAccounts(): List<Account> =
            findAllAccounts().filter { it.accountType == AccountType.ESS }

    override fun findDefaultAccount(accountType: AccountType): Account? {
        val realm = getRealm()
        var account: Account? = null

        try {
            val foundDefaultAccount: RealmDefaultAccount? = realm.where(RealmDefaultAccount::class.java)
                    .equalTo("accountType", accountType.toString())
                    .findFirst()

            // This early return still runs the finally block, so the Realm is closed.
            if (foundDefaultAccount == null) {
                return null
            }

            // The default record stores only an id. If no account with that id remains, for
            // example after removeAccountById, the result is null.
            val foundRealmAccount: RealmAccount? =
                    realm.where(RealmAccount::class.java)
                            .equalTo("id", foundDefaultAccount.id)
                            .findFirst()

            foundRealmAccount?.let {
                account = convertFromRealm(it)
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }

        return account
    }

    override fun saveDefaultAccount(id: String, accountType: AccountType) {

        // accountType is RealmDefaultAccount's primary key, so insertOrUpdate replaces any earlier
        // default of the same type, keeping one default per type.
        safeTransaction(Realm.Transaction { realm ->
            realm.insertOrUpdate(RealmDefaultAccount(id, accountType.toString()))
        })
    }

    override fun saveAccount(account: Account) {
        // The unmanaged copy is built before the transaction. insertOrUpdate then overwrites any
        // existing row with the same id.
        val realmAccount = RealmAccount()
        realmAccount.copy(account)

        safeTransaction(Realm.Transaction { realm ->
            realm.insertOrUpdate(realmAccount)
        })
    }

    /**
     * An unknown id makes findFirst return null, so nothing is deleted. A default record that
     * names this id is left in place.
     */
    override fun removeAccountById(id: String) {
        safeTransaction(Realm.Transaction { realm ->
            realm.where(RealmAccount::class.java)
                    .equalTo("id", id)
                    .findFirst()
                    ?.deleteFromRealm()
        })
    }

    override fun removeListOfAccounts(accounts: List<Account>) {
        safeTransaction(Realm.Transaction { realm ->
            val ids = accounts.map { it.id }.toTypedArray()

            // Deletes, in one query, every row whose id appears in the given accounts. Ids with no
            // row are ignored.
            realm.where(RealmAccount::class.java)
                    .`in`("id", ids)
                    .findAll()
                    .deleteAllFromRealm()
        })
    }

    override fun removeAllAccounts() {
        // Default records are cleared along with the accounts, so no default is left pointing at a
        // deleted id.
        safeTransaction(Realm.Transaction { realm ->
            realm.where(RealmDefaultAccount::class.java)
                    .findAll()
                    .deleteAllFromRealm()

            realm.where(RealmAccount::class.java)
                    .findAll()
                    .deleteAllFromRealm()
        })
    }

    private fun convertFromRealm(realmAccount: RealmAccount): Account =
    Account(
            id = realmAccount.id,
            host = realmAccount.host,
            system = realmAccount.system,
            nameId = realmAccount.nameId,
            loginUrl = realmAccount.loginUrl,
            displayName = realmAccount.displayName,
            accountType = AccountType.valueOf(realmAccount.accountType)
    )

    private fun convertListFromRealm(realmAccountList: List<RealmAccount>): List<Account> {
        val accounts = mutableListOf<Account>()
        realmAccountList.forEach {
            accounts.add(convertFromRealm(it))
        }
        return accounts
    }

    companion object {
        private const val ACCOUNT_REALM_NAME = "account.shared.realm"

        /**
         * Uses a named Realm file whose schema is limited to the classes listed in AccountModule.
         */
        private fun buildRealmConfig(): RealmConfiguration {
            return RealmConfiguration.Builder()
                    .name(ACCOUNT_REALM_NAME)
                    .modules(AccountModule())
                    .build()
        }

        fun createInstance(): RealmAccountStorage {
            val realmConfiguration = buildRealmConfig()
            return RealmAccountStorage(realmConfiguration)
        }
    }
}
