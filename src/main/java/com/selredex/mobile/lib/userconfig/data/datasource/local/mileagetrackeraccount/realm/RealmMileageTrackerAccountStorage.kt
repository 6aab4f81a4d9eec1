/*
 * Reads go through read, which opens a Realm, runs the query, closes the Realm in finally, and
 * returns the default on any exception. Writes go through safeTransaction and replace everything
 * of their type: saveAll replaces the accounts, and saveDefaultAccount the single default row. The
 * default is stored as an id and resolved against the accounts on each read.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm

import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.realm.BaseRealmStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * [MileageTrackerAccountStorage] in Realm. Reads convert before the Realm closes; a failed read is
 * logged and gives null or an empty list.
 */
@LogCtrl(module = LogModule.DATABASE)
internal class RealmMileageTrackerAccountStorage(realmConfiguration: RealmConfiguration) :
    BaseRealmStorage(realmConfiguration),
    MileageTrackerAccountStorage {

    private val logger = getLogger()

    /**
     * The block must return plain models, not Realm objects, because the Realm is closed before
     * the result is used.
     */
    private fun <T> read(default: T, block: (Realm) -> T): T {
        var realm: Realm? = null
        return try {
            realm = getRealm()
            block(realm)
        } catch (e: Exception) {
            logger.atCrashReport().error("Mileage tracker account read failure.", e)
            default
        } finally {
            closeRealm(realm)
        }
    }

    override fun findAll(): List<MileageTrackerAccount> = read(emptyList()) { realm ->
        realm.where(RealmMileageTrackerAccount::class.java).findAll().map { it.toMileageTrackerAccount() }
    }

    override fun findAccountById(id: String): MileageTrackerAccount? = read(null) { realm ->
        findRealmAccount(realm, id)?.toMileageTrackerAccount()
    }

    /**
     * A default id with no matching account, for example after saveAll dropped that account, gives
     * null, as does having no default row.
     */
    override fun findDefaultAccount(): MileageTrackerAccount? = read(null) { realm ->
        realm.where(RealmDefaultMileageTrackerAccount::class.java).findFirst()
            ?.let { findRealmAccount(realm, it.id) }?.toMileageTrackerAccount()
    }

    private fun findRealmAccount(realm: Realm, id: String) =
        realm.where(RealmMileageTrackerAccount::class.java).equalTo("id", id).findFirst()

    override fun saveAll(accounts: List<MileageTrackerAccount>) = safeTransaction { realm ->
        realm.where(RealmMileageTrackerAccount::class.java).findAll().deleteAllFromRealm()
        // insertOrUpdate goes by primary key, so accounts with duplicate codes leave a single row:
        // the last one.
        accounts.forEach { realm.insertOrUpdate(RealmMileageTrackerAccount.from(it)) }
    }

    override fun saveDefaultAccount(id: String) = safeTransaction { realm ->
        realm.where(RealmDefaultMileageTrackerAccount::class.java).findAll().deleteAllFromRealm()
        // A plain insert is enough here, because the delete above makes this the only default row.
        realm.insert(RealmDefaultMileageTrackerAccount(id))
    }
}
