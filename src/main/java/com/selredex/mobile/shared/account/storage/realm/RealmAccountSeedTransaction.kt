/*
 * Fills a Realm with fixed sample data in one transaction: five ESS accounts with ids 1 to 5 and
 * three MSS accounts with ids 6 to 8. Each type also gets a default record that points at the
 * first account of that type.
 */
package com.selredex.mobile.shared.account.storage.realm

import com.selredex.mobile.lib.account.data.storage.realm.RealmAccount
import com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount
import io.realm.Realm

class RealmAccountSeedTransaction : Realm.Transaction {

    override fun execute(realm: Realm) {
        // repeat counts from zero, so it+1 gives ids 1 to 5, and the second loop's it+6 gives 6 to
        // 8. The two groups therefore never share a primary key.
        repeat(5){
            realm.insert(RealmAccount(
                    id = "${it+1}",
                    host = "host${it+1}",
                    system = "system${it+1}",
                    nameId = "00000:000${it+1}",
                    loginUrl = "test.com/${it+1}",
                    displayName = "ABC Company ${it+1}",
                    accountType = "ESS"
            ))
        }

        realm.insert(RealmDefaultAccount("1", "ESS"))

        repeat(3){
            realm.insert(RealmAccount(
                    id ="${it+6}",
                    host = "host${it+6}",
                    system = "system${it+6}",
                    nameId = "00000:000${it+6}",
                    loginUrl = "test.com/${it+6}",
                    displayName = "ABC Company ${it+6}",
                    accountType = "MSS"
            ))
        }

        realm.insert(RealmDefaultAccount("6", "MSS"))
    }

}
