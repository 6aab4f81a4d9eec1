/*
 * Realm-stored form of an account, keyed by its id, with every field held as a string, so the
 * account type is kept as its text name.
 */
package com.selredex.mobile.shared.account.storage.realm

import com.selredex.mobile.lib.account.domain.model.Account

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmAccount(


    @PrimaryKey
    open var id: String = "",

    open var host: String = "",
    open var system: String = "",
    open var nameId: String = "",
    open var loginUrl: String = "",
    open var displayName: String = "",
    open var accountType: String = ""


) : RealmObject(){
    /**
     * Overwrites every field, including the id, from a domain account. The type is stored as
     * toString text, which the storage reads back with valueOf.
     */
    fun copy(account: Account){
        this.id = account.id
        this.host = account.host
        this.system = account.system
        this.nameId = account.nameId
        this.loginUrl = account.loginUrl
        this.displayName = account.displayName
        this.accountType = account.accountType.toString()
    }
}
