/*
 * Defines the plain log entry and its mapping to the Realm entity. Each new instance gets a random
 * UUID id and the current time.
 */
package com.selredex.mobile.lib.debugtools.locallog.model

import java.util.Date
import java.util.UUID

/**
 * Copies all three fields unchanged, so the id becomes the primary key of the stored row.
 */
internal fun LocalLog.toRealmLocalLog(): RealmLocalLog {
    return RealmLocalLog(
        id = id,
        timestamp = timestamp,
        content = content
    )
}

/** One line of the on-device debug log. */
data class LocalLog(
    val id: String = UUID.randomUUID().toString(),
    val timestamp: Date = Date(),
    val content: String = ""
)
