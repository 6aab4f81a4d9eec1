package com.selredex.mobile.lib.web.offline.data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A web resource kept for offline use: the file it was saved to, by its URL.
 */
open class RealmOfflineResource(
    @PrimaryKey
    var url: String = "",
    var filePath: String = "",
) : RealmObject()
