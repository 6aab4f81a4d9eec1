/*
 * Keeps the list of document images and turns each cropped picture into a compressed entry.
 * handleCroppedImageResultSuccess compresses the crop as JPEG at quality 80, then dispatches on
 * editDocumentIndex. Any value other than NOT_EDITING_INDEX replaces that entry's cropped Uri, and
 * otherwise the current documentImage is appended. The newest image is stored as JSON under
 * "i9RecentImage" in shared preferences, and initLastImage reads it back into the list. Callers
 * set editDocumentIndex before cropping to edit an entry, and a successful update resets it.
 */
package com.selredex.mobile.feature.i9.domain.usecase

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import com.google.gson.Gson
import com.selredex.mobile.feature.i9.domain.model.DocumentImage
import com.selredex.mobile.feature.i9.domain.model.state.DocumentState
import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor
import com.selredex.mobile.lib.arch.result.ResultResponse
import com.selredex.mobile.lib.di.DefaultSharedPrefs
import javax.inject.Inject

/**
 * Sentinel for editDocumentIndex; list indices are never negative, so -1 cannot name a real entry.
 */
private const val NOT_EDITING_INDEX = -1

class ImageEditUseCase @Inject constructor(
    private val imageCompressor: ReceiptImageCompressor,
    @DefaultSharedPrefs private val sharedPreferences: SharedPreferences
) {
    /**
     * addNewDocumentImage appends this very object to documentImages. resetDocument swaps in a
     * fresh one; without that, the next append would mutate and re-add the instance already in the
     * list.
     */
    var documentImage: DocumentImage = DocumentImage()
    var documentImages = ArrayList<DocumentImage>()
    var editDocumentIndex = NOT_EDITING_INDEX

    fun handleCroppedImageResultSuccess(
        croppedImageUri: Uri
    ): ResultResponse<DocumentState.UnexpectedErrorState, DocumentState.DocumentImageUpdateState> {
        // The compressor hands back the input Uri as a string, whether or not compression
        // succeeded.
        val croppedCompressedImageUri = imageCompressor.compressImage(
            croppedImageUri, 80, Bitmap.CompressFormat.JPEG
        )
        return if (isEditing()) updateOldDocument(croppedCompressedImageUri)
        else addNewDocumentImage(croppedCompressedImageUri)
    }

    fun resetDocument() {
        documentImage = DocumentImage()
    }

    private fun updateOldDocument(
        croppedCompressedImageUri: String
    ): ResultResponse<DocumentState.UnexpectedErrorState, DocumentState.DocumentImageUpdateState> {
        try {
            // An index outside the list throws here and is returned as UnexpectedErrorState by the
            // catch below. For example, index 5 on a two-item list gives that error, and editing
            // mode is not ended.
            documentImages[editDocumentIndex].croppedImageUri = croppedCompressedImageUri

            val lastImage = getLastImageFromSharedPreference()
            // Entries are matched by originalImageUri, because the stored record is a separate
            // deserialized copy rather than the list object.
            if (lastImage != null && documentImages[editDocumentIndex].originalImageUri
                    .equals(lastImage.originalImageUri)
            ) {
                //  Only update persistent last image if the updated image is the same as the one persisted
                storeImageToSharedPreference(
                    DocumentImage(
                        originalImageUri = documentImages[editDocumentIndex].originalImageUri,
                        croppedImageUri = croppedCompressedImageUri
                    )
                )
            }
            // Editing mode ends before the result is built, so the edited position is kept first.
            val updatedIndex = editDocumentIndex
            finishEditingMode()
            return ResultResponse.Success(
                DocumentState.DocumentImageUpdateState(
                    documentImages,
                    updatedIndex
                )
            )
        } catch (e: Exception) {
            // This also catches failures from parsing the stored JSON in
            // getLastImageFromSharedPreference.
            return ResultResponse.Error(DocumentState.UnexpectedErrorState(e))
        }
    }

    private fun addNewDocumentImage(
        croppedCompressedImageUri: String
    ): ResultResponse.Success<DocumentState.DocumentImageUpdateState> {
        documentImage.croppedImageUri = croppedCompressedImageUri
        documentImages.add(documentImage)
        // Each append overwrites the single stored record, so only the newest image survives.
        storeImageToSharedPreference(documentImage)
        return ResultResponse.Success(
            DocumentState.DocumentImageUpdateState(
                documentImages,
                documentImages.lastIndex
            )
        )
    }

    fun isEditing(): Boolean {
        return editDocumentIndex != NOT_EDITING_INDEX
    }

    fun finishEditingMode() {
        editDocumentIndex = NOT_EDITING_INDEX
    }

    /**
     * Each call appends the stored image again, so calling it twice puts the same image in the
     * list twice.
     */
    fun initLastImage(): ResultResponse<DocumentState.Empty, DocumentState.DocumentImageUpdateState> {
        val lastImage = getLastImageFromSharedPreference()
        return if (lastImage != null) {
            documentImages.add(lastImage)
            ResultResponse.Success(
                DocumentState.DocumentImageUpdateState(
                    documentImages,
                    documentImages.lastIndex
                )
            )
        } else {
            // Returned when nothing is stored, with no change to the list.
            ResultResponse.Error(DocumentState.Empty)
        }
    }

    private fun storeImageToSharedPreference(documentImage: DocumentImage) {
        // apply() commits the edit to disk asynchronously.
        sharedPreferences.edit()
            .putString("i9RecentImage", Gson().toJson(documentImage))
            .apply()
    }

    private fun getLastImageFromSharedPreference(): DocumentImage? {
        return Gson().fromJson(
            sharedPreferences.getString("i9RecentImage", ""),
            DocumentImage::class.java
        )
    }

    /**
     * Removes the record that initLastImage and updateOldDocument read.
     */
    fun clearSharedPreference() {
        sharedPreferences.edit()
            .remove("i9RecentImage")
            .apply()
    }
}
