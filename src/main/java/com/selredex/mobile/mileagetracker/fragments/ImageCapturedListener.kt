/*
 * Callback a parent fragment implements to get a receipt image's file Uri.
 */
package com.selredex.mobile.mileagetracker.fragments

import android.net.Uri

/** Receives the image the user picked or took (a copy in the app's receipts folder). */
interface ImageCapturedListener {
    fun onImageCaptured(uri: Uri)
}
