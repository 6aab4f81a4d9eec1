/*
 * Builds a Compose bottom sheet from ShareSheetData.uriList. Each Uri becomes a FileInfo built
 * from the name, size and type the content resolver reports, and is listed as its name and
 * formatted size. Cancel clears ShareSheetData, which closes the open descriptors, and then
 * dismisses the sheet.
 */
package com.selredex.mobile.lib.sharesheet.ui

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.sharesheet.R
import com.selredex.mobile.lib.sharesheet.data.FileInfo
import com.selredex.mobile.lib.sharesheet.data.ShareSheetData
import com.selredex.mobile.lib.view.theme.SelredexTheme

/**
 * The sheet the files shared into the app open on (shown by TopActivityMonitor): the files, each
 * with its size. Cancel drops them.
 */
class ShareSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once, when the view is created: a null list shows no files, and later changes to
        // the list are not shown.
        val files = ShareSheetData.uriList.orEmpty().map(::fileInfo)
        return ComposeView(requireContext()).apply {
            setContent {
                SelredexTheme {
                    Column(Modifier.padding(16.dp)) {
                        Text(provideStringResource(R.string.share_sheet_title), fontWeight = FontWeight.Bold)
                        files.forEach { Text("${it.fileName} (${it.fileDisplaySize})", Modifier.padding(top = 8.dp)) }
                        // Clearing first resets the in-share-sheet flag and closes the files, so
                        // the share is dropped, not just hidden.
                        TextButton(onClick = { ShareSheetData.clear(); dismiss() }) {
                            Text(provideStringResource(R.string.share_sheet_cancel))
                        }
                    }
                }
            }
        }
    }

    private fun fileInfo(uri: Uri): FileInfo {
        val resolver = requireContext().contentResolver
        // Columns are read by position in projection order: 0 is the display name and 1 the size.
        val (name, size) = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) to it.getLong(1) else null
        } ?: (uri.lastPathSegment.orEmpty() to 0L)
        // An unknown type gives an empty MIME type and so an empty extension; "application/pdf"
        // gives "pdf".
        val mimeType = resolver.getType(uri).orEmpty()
        return FileInfo(
            uri, name, size, mimeType, Formatter.formatShortFileSize(requireContext(), size),
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).orEmpty()
        )
    }
}
