/*
 * Pairs a list of file metadata with an error flag that defaults to false.
 */
package com.selredex.mobile.lib.sharesheet.data

data class PurgatoryModel(
    val metadata: List<Metadata>,
    val containsError: Boolean = false
)
