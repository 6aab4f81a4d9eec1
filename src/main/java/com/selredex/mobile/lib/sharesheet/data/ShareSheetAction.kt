/*
 * Holds two URLs, a label, optional count and per-file size limits in MB, and an accepted-files
 * list; every field has a default, and the limits default to null.
 */
package com.selredex.mobile.lib.sharesheet.data

data class ShareSheetAction(
    val purgatoryUrl: String = "",
    val finalDestinationUrl: String = "",
    val label: String = "",
    val minCount: Int? = null,
    val maxCount: Int? = null,
    val sizeLimitPerFileAsMB: Int? = null,
    val acceptedFiles: List<String> = listOf()
)
