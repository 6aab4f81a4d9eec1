package com.selredex.mobile.ocr.domain.error

/**
 * Exception thrown when OCR initialization fails.
 */
class OcrInitializationException constructor(msg: String?, cause: Exception?):
        Exception(msg, cause) {

    /**
     * Allows throwing without a message or cause.
     */
    constructor() : this(null, null)
}
