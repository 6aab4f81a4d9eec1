package com.selredex.mobile.lib.web.offline.data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One value of the user's data kept for offline use, by its key.
 */
open class RealmOfflineUserData(
    @PrimaryKey
    var key: String = "",
    var value: String = "",
) : RealmObject()
