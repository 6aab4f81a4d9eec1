/*
 * Maps a domain I9 result onto the Gson model field by field.
 */
package com.selredex.mobile.lib.ocr

import com.selredex.mobile.lib.ocr.i9.data.model.GsonI9Result
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Result

/**
 * A property added to either type must also be copied here.
 */
internal fun I9Result.toGsonI9Result(): GsonI9Result = GsonI9Result(
  images = images,
  documentName = documentName,
  documentType = documentType,
  docExpDate = docExpDate,
  error = error,
  errorMessage = errorMessage
)
