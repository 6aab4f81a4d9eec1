@file:JvmName("GsonI9DataKt")

package com.selredex.mobile.lib.ocr.i9.data.model

import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Data

/**
 * Each documentTypes entry becomes a DocumentType, key as code and value as description. The order
 * follows the map's iteration order, and an empty map gives an empty list.
 */
internal fun GsonI9Data.toI9Data(): I9Data = I9Data(
    cameraSettings = cameraSettings.toCameraSettings(),
    defaultDocumentName = defaultDocumentName,
    documentCategory = documentCategory,
    documentTypes = ArrayList(documentTypes.entries.map { docTypes ->
        DocumentType(
            code = docTypes.key,
            description = docTypes.value
        )
    }),
    type = type
)
