package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm

import io.realm.RealmObject

/**
 * The id of the account chosen for automatic upload; at most one is stored.
 */
open class RealmDefaultMileageTrackerAccount(
    var id: String = "",
) : RealmObject()
