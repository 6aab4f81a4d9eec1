/*
 * Receives the document type a user taps in DocumentTypeAdapter's list.
 */
package com.selredex.mobile.feature.i9.ui.adapter

import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType

interface DocumentTypeClickListener {
    fun onDocumentTypeSelected(documentType: DocumentType)
}
