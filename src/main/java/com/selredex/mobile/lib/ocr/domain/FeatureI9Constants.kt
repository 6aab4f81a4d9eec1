/*
 * Holds fixed names for scanned document files and their directory.
 */
package com.selredex.mobile.lib.ocr.domain

internal object FeatureI9Constants {
  internal const val DOCUMENT_FILENAME_PREFIX = "DOCUMENT_SCAN_"
  internal const val DOCUMENT_DIRECTORY_NAME = "document"
}
