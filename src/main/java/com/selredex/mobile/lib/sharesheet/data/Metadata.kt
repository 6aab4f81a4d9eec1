package com.selredex.mobile.lib.sharesheet.data

/**
 * Represents the metadata of a file.
 *
 * @property name The name of the file.
 * @property path The path of the file.
 * @property size The size of the file.
 * @property errors A list of PurgatoryError objects associated with the file. Can be null.
 * @property thumbnailPreview The thumbnail preview of the file, if available.
 */
data class Metadata(
    val name: String,
    val path: String,
    val size: Long,
    val errors: List<PurgatoryError>?,
    val thumbnailPreview: String?
)
