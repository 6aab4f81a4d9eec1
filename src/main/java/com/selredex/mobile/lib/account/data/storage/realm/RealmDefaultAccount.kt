package com.selredex.mobile.lib.account.data.storage.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Class representing a [Account] by [RealmAccount.id]. Used to represent the primary ESS and CL
 * profiles
 */
open class RealmDefaultAccount(
    var id: String? = "",
    @PrimaryKey
    var accountType: String = "",
) : RealmObject()
