package com.selredex.mobile.lib.sharesheet.data

/**
 * **PurgatoryError**
 *
 * Represents an error in the purgatory system.
 *
 * @property code The error code.
 * @property message The error message.
 */
data class PurgatoryError(
    val code: Int,
    val message: String
)
