/*
 * Records which account id is the default for one account type, keyed by that type.
 */
package com.selredex.mobile.shared.account.storage.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmDefaultAccount(

        open var id: String? ="",

        @PrimaryKey
        open var accountType: String = ""

) : RealmObject()
