/*
 * Stores accounts and per-type default account ids in an encrypted Realm file, converting between
 * RealmAccount rows and the Account model. Reads open a Realm, copy fields into plain Account
 * objects and close the Realm in finally, so returned objects stay usable afterwards. Any
 * exception is logged and becomes null or an empty list. Writes go through the base class's
 * safeTransaction, and instances come from createInstance.
 */
package com.selredex.mobile.lib.account.data.storage.realm

import android.content.Context
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.realm.BaseRealmStorage
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.di.libRealmEntryPoint
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Implementation of [AccountStorage] for Realm.
 */
@LogCtrl(module = LogModule.DATABASE)
internal class RealmAccountStorage(realmConfiguration: RealmConfiguration) :
    BaseRealmStorage(realmConfiguration),
    AccountStorage {

    /**
     * Used only by logErrors.
     */
    private val logger: Logger = getLogger()

    /**
     * Returns null both when no row has this id and when the query or conversion throws.
     */
    override fun findAccountById(id: String): Account? {
        var account: Account? = null
        var realm: Realm? = null
        try {
            realm = getRealm()
            val realmAccount = realm.where(RealmAccount::class.java)
                .equalTo("id", id)
                .findFirst()
            // Conversion must happen before finally closes the Realm, because a managed row cannot
            // be read after that.
            account = realmAccount?.let { convertFromRealm(it) }
        } catch (e: Exception) {
            logErrors(e, "findAccountById failure.")
        } finally {
            closeRealm(realm)
        }
        return account
    }

    /**
     * Reports each failure twice: as a Realm error event to the audit log and as an error to crash
     * reporting.
     */
    private fun logErrors(e: Exception, msg: String) {
        logger.atInternalAndExternalAudit().log(ErrorLogEvent.Other.realmError(e, msg))
        logger.atCrashReport().error(msg, e)
    }

    override fun findAllAccounts(): List<Account> {
        var list: List<Account> = emptyList()
        var realm: Realm? = null
        try {
            realm = getRealm()
            val realmAccountList = realm
                .copyFromRealm(realm.where(RealmAccount::class.java).findAll())
            // If any row holds an unknown type string, valueOf throws and the whole call returns
            // an empty list.
            list = convertListFromRealm(realmAccountList.toList())
        } catch (e: Exception) {
            logErrors(e, "findAllAccounts failure")
        } finally {
            closeRealm(realm)
        }
        return list
    }

    /**
     * Loads every account, then keeps only MSS ones in memory, so a read failure also gives an
     * empty list.
     */
    override fun findAllClAccounts(): List<Account> =
        findAllAccounts().filter {
            it.accountType == AccountType.MSS
        }

    override fun findAllEeAccounts(): List<Account> =
        findAllAccounts().filter {
            it.accountType == AccountType.ESS
        }

    /**
     * Uses two lookups: the default row keyed by the type string gives an id, and that id selects
     * the account. The result is null if either row is missing.
     */
    override fun findDefaultAccount(accountType: AccountType): Account? {
        var account: Account? = null
        var realm: Realm? = null
        try {
            realm = getRealm()
            val realmDefaultAccount: RealmDefaultAccount? = realm
                .where(RealmDefaultAccount::class.java)
                .equalTo("accountType", accountType.toString())
                .findFirst()
            realmDefaultAccount?.let {
                val realmAccount: RealmAccount? = realm
                    .where(RealmAccount::class.java)
                    .equalTo("id", it.id)
                    .findFirst()
                realmAccount?.let { realmAccountObject ->
                    account = convertFromRealm(realmAccountObject)
                }
            }
        } catch (e: Exception) {
            logErrors(e, "findDefaultAccount failure")
        } finally {
            closeRealm(realm)
        }
        return account
    }

    /**
     * accountType is the primary key here, so saving again for the same type replaces the stored
     * id. The id is not checked against stored accounts.
     */
    override fun saveDefaultAccount(id: String, accountType: AccountType) =
        safeTransaction { realm ->
            realm.insertOrUpdate(
                RealmDefaultAccount(id = id, accountType = accountType.toString()),
            )
        }

    /**
     * The unmanaged row is filled outside the transaction, then inserted or updated by its id.
     */
    override fun saveAccount(account: Account) {
        val realmAccount = RealmAccount()
        realmAccount.copy(account)
        safeTransaction { realm ->
            realm.insertOrUpdate(realmAccount)
        }
    }

    /**
     * Does nothing when no row has this id, and any default row pointing at it stays, so
     * findDefaultAccount then returns null.
     */
    override fun removeAccountById(id: String) =
        safeTransaction { realm ->
            realm.where(RealmAccount::class.java)
                .equalTo("id", id)
                .findFirst()?.deleteFromRealm()
        }

    /**
     * Only the ids of the given accounts are used to match rows.
     */
    override fun removeListOfAccounts(accounts: List<Account>) =
        safeTransaction { realm ->
            val accountIds = accounts.map {
                it.id
            }.toTypedArray()
            realm.where(RealmAccount::class.java)
                .`in`("id", accountIds)
                .findAll().deleteAllFromRealm()
        }

    /**
     * Clears default rows and accounts in one transaction block.
     */
    override fun removeAllAccounts() {
        safeTransaction { realm ->
            realm.where(RealmDefaultAccount::class.java).findAll().deleteAllFromRealm()
            realm.where(RealmAccount::class.java).findAll().deleteAllFromRealm()
        }
    }

    /**
     * accountType must hold the name of an AccountType constant, otherwise valueOf throws
     * IllegalArgumentException.
     */
    private fun convertFromRealm(realmAccount: RealmAccount) =
        Account(
            id = realmAccount.id,
            host = realmAccount.host,
            system = realmAccount.system,
            nameId = realmAccount.nameId,
            loginUrl = realmAccount.loginUrl,
            displayName = realmAccount.displayName,
            accountType = AccountType.valueOf(realmAccount.accountType),
        )

    private fun convertListFromRealm(realmAccountList: List<RealmAccount>): List<Account> =
        realmAccountList.map {
            convertFromRealm(it)
        }

    companion object {

        /**
         * File name used by every instance this factory creates.
         */
        private const val ACCOUNT_REALM_NAME = "account.shared.realm"

        private fun buildRealmConfig(
            encryptedRealmConfigProvider: EncryptedRealmConfigProvider,
        ): RealmConfiguration {
            // The schema is limited to AccountModule's two classes and writes are allowed on the
            // UI thread. The provider then returns the final configuration built from this
            // builder.
            val configBuilder = RealmConfiguration.Builder()
                .name(ACCOUNT_REALM_NAME)
                .modules(AccountModule())
                .allowWritesOnUiThread(true)
            return encryptedRealmConfigProvider.getEncryptedRealmConfig(configBuilder)
        }

        fun createInstance(context: Context) =
            RealmAccountStorage(
                buildRealmConfig(libRealmEntryPoint(context).encryptedRealmConfigProvider),
            )
    }
}
