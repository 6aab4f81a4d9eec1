/*
 * Wraps a list of file metadata entries in a single object.
 */
package com.selredex.mobile.lib.sharesheet.data

data class PurgatoryResponseToSend(
    val metadata: List<Metadata>
)
