/*
 * Groups a file's Uri with its name, size, MIME type, display size and extension; fileDescriptor
 * stays null unless an open descriptor is given.
 */
package com.selredex.mobile.lib.sharesheet.data

import android.net.Uri
import android.os.ParcelFileDescriptor

data class FileInfo(
  val uri: Uri,
  val fileName: String,
  val fileSize: Long,
  val fileMimeType: String,
  val fileDisplaySize: String,
  val fileExtension: String,
  val fileDescriptor: ParcelFileDescriptor? = null
)
