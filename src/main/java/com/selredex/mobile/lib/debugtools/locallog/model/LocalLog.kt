package com.selredex.mobile.lib.debugtools.locallog.model

/**
 * Copies every field as is, so the id and timestamp survive a round trip.
 */
internal fun LocalLog.toRealmLocalLog(): RealmLocalLog {
    return RealmLocalLog(
        id = id,
        timestamp = timestamp,
        content = content
    )
}
