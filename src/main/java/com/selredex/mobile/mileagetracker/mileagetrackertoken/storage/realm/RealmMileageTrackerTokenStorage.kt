/*
 * Stores tokens and the auto upload choice in Realm. Each read opens a Realm instance, converts
 * the managed results to business objects and closes the instance in finally. Writes run inside
 * safeTransaction. Errors during reads are logged at debug level, and the read then returns null
 * or an empty list instead of throwing.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.realm

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage
import com.selredex.mobile.lib.realm.BaseRealmStorage
import com.selredex.mobile.shared.logging.ErrorLogger
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import java.util.UUID

/**
 * Realm backed storage for mileage tracker tokens and the auto upload account.
 */

class RealmMileageTrackerTokenStorage(realmConfiguration: RealmConfiguration): BaseRealmStorage(realmConfiguration),  MileageTrackerTokenStorage {

    override fun findTokenByDisplayName(displayName: String): MileageTrackerToken? {
        val realm = getRealm()
        var result: MileageTrackerToken? = null
        try {
            // The object is converted while the Realm instance is still open, because a managed
            // object cannot be read after its Realm is closed.
            result = realm.where(RealmMileageTrackerToken::class.java).equalTo("displayName", displayName).findFirst()?.convertToBusinessObject()
        } catch (ex: Exception) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }

        return result
    }

    override fun saveMileageTrackerToken(mileageTrackerToken: MileageTrackerToken) {
        val localRealmToken = RealmMileageTrackerToken()
        localRealmToken.copy(mileageTrackerToken)
        // New tokens get a random UUID id. A token that already has an id overwrites the record
        // with that id through insertOrUpdate.
        if(localRealmToken.getId().isEmpty()) {
            localRealmToken.setId(safeGetNewId())
        }

        safeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                realm.insertOrUpdate(localRealmToken)
            }
        })
    }

    override fun findAllTokens(): List<MileageTrackerToken> {
        val results: List<MileageTrackerToken> = listOf()
        val realm = getRealm()
        try {
            val realmTokenResults: RealmResults<RealmMileageTrackerToken> = realm.where(RealmMileageTrackerToken::class.java).findAll()
            // copyFromRealm detaches the results, so the copies stay readable whatever happens to
            // the Realm instance.
            val realmTrackerTokens: List<RealmMileageTrackerToken> = realm.copyFromRealm(realmTokenResults).toList()
            return convertRealmListToBusinessObjectsList(realmTrackerTokens)
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }
        // Reached only when the query throws, so a failure shows up as an empty list.
        return results
    }

    private fun convertRealmListToBusinessObjectsList(realmTrackerTokens: List<RealmMileageTrackerToken>): ArrayList<MileageTrackerToken> {
        val results = ArrayList<MileageTrackerToken>()
        for (token in realmTrackerTokens) {
            results.add(token.convertToBusinessObject())
        }
        return results
    }

    override fun deleteTokenByDisplayName(displayName: String) {
        safeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                // Only the first token with this display name is deleted on each call.
                val objectToDelete = realm.where(RealmMileageTrackerToken::class.java).equalTo("displayName", displayName).findFirst()
                objectToDelete?.deleteFromRealm()
            }
        })
    }

    override fun saveAutoUploadAccount(nameId: String) {
        safeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                // The old record is removed before the new one is inserted, so at most one auto
                // upload account is kept.
                realm.where(RealmAutoUploadAccount::class.java).findFirst()?.deleteFromRealm()
                realm.insertOrUpdate(RealmAutoUploadAccount(nameId))
            }
        })
    }

    override fun findAutoUploadAccount(): MileageTrackerToken? {
        val realm = getRealm()
        var result: MileageTrackerToken? = null
        try {
            // If no account is set, this returns null early. The finally block still closes the
            // Realm.
            val autoUploadAccount: RealmAutoUploadAccount = realm.where(RealmAutoUploadAccount::class.java).findFirst() ?: return null
            // The account is resolved by display name. If no token has that name any more, the
            // result is null.
            var autoUploadToken = realm.where(RealmMileageTrackerToken::class.java).equalTo("displayName", autoUploadAccount.displayName).findFirst()
            result = autoUploadToken?.convertToBusinessObject()
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG)
        } finally {
            closeRealm(realm)
        }
        return result
    }

    override fun clearAllTokens() {
        // This makes one delete call per token found. Tokens that share a display name are each
        // removed by a separate call, since every call deletes the first match.
        findAllTokens().forEach { deleteTokenByDisplayName(it.displayName) }
    }

    private fun safeGetNewId(): String {
        return UUID.randomUUID().toString()
    }



}
