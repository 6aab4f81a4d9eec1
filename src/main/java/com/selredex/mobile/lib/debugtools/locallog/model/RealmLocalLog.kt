/*
 * Defines the Realm-stored form of a log entry, keyed by id, with a mapper back to the plain
 * LocalLog.
 */
package com.selredex.mobile.lib.debugtools.locallog.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date
import java.util.UUID

/**
 * The class must be open so Realm can subclass it, and because every parameter has a default,
 * Kotlin also generates the no-argument constructor that Realm needs.
 */
internal open class RealmLocalLog(
    id: String = UUID.randomUUID().toString(),
    timestamp: Date = Date(),
    content: String = ""
) : RealmObject() {

    @PrimaryKey
    var id: String
    var timestamp: Date
    var content: String

    init {
        this.id = id
        this.timestamp = timestamp
        this.content = content
    }
}

internal fun RealmLocalLog.toLocalLog(): LocalLog {
    return LocalLog(
        id = id,
        timestamp = timestamp,
        content = content
    )
}
