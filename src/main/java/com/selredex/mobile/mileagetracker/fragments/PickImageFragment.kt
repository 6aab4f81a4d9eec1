/*
 * Launches the system content picker for images, copies the chosen file into a new file from
 * ImageFileUtil, and passes the copy's file Uri to the parent fragment. The launcher is registered
 * as a field so that it exists before the fragment is created, as the activity-result API
 * requires.
 */
package com.selredex.mobile.mileagetracker.fragments

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.selredex.mobile.lib.util.ImageFileUtil

/**
 * A headless fragment that gets a receipt's image from the device's image picker, keeps a copy in
 * the app's receipts folder and hands it to the parent fragment ([ImageCapturedListener]).
 */
class PickImageFragment : Fragment() {

    /**
     * A cancelled pick gives a null Uri and does nothing. Because of the safe call, no copy is
     * made when the parent fragment is absent or isn't an ImageCapturedListener.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { (parentFragment as? ImageCapturedListener)?.onImageCaptured(copyToReceipts(it)) }
    }

    fun getReceiptImage() = pickImage.launch("image/*")

    private fun copyToReceipts(uri: Uri): Uri {
        val file = ImageFileUtil(requireContext()).createImageFile(RECEIPT_PREFIX, RECEIPTS_DIRECTORY)
        // use closes both streams whether the copy ends or fails.
        requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file)
    }

    private companion object {
        const val RECEIPT_PREFIX = "RCPT_"
        const val RECEIPTS_DIRECTORY = "receipts"
    }
}
