/*
 * Maps an Account onto a Realm row whose fields are all strings, with id as the primary key, so
 * saving the same id again overwrites the existing row.
 */
package com.selredex.mobile.lib.account.data.storage.realm

import com.selredex.mobile.lib.account.domain.model.Account
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Class representing an [Account] for storage in Realm
 */
open class RealmAccount(
    @PrimaryKey
    var id: String = "",
    var host: String = "",
    var system: String = "",
    var nameId: String = "",
    var loginUrl: String = "",
    var displayName: String = "",
    var accountType: String = "",
) : RealmObject() {

    fun copy(account: Account) {
        this.id = account.id
        this.host = account.host
        this.system = account.system
        this.nameId = account.nameId
        this.loginUrl = account.loginUrl
        this.displayName = account.displayName
        // The type is stored as its toString text, which RealmAccountStorage reads back with
        // AccountType.valueOf.
        this.accountType = account.accountType.toString()
    }
}
