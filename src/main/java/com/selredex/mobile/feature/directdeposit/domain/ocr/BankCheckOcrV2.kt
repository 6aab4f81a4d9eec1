/*
 * Runs Tesseract OCR on a check image and passes the recognized text to the parser of the chosen
 * check type, which returns a CheckResult. Any exception thrown during recognition or parsing,
 * including a routing checksum failure from the US parser, is logged to the audit logger and the
 * crash-report logger and then returned as a CheckResult.Error that carries the exception message.
 * Each check type is a singleton object that owns one parser instance.
 */
package com.selredex.mobile.feature.directdeposit.domain.ocr

import android.graphics.Bitmap
import com.googlecode.tesseract.android.TessBaseAPI
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import javax.inject.Inject

class BankCheckOcrV2 @Inject constructor(
    private val tessBaseApi: TessBaseAPI
) {
    val logger = getLogger()

    /**
     * Runs synchronously: the image is handed to Tesseract and the recognized
     * text is parsed with the parser of the given check type.
     */
    suspend fun performOcr(bitmap: Bitmap, checkType: CheckType): CheckResult {
        try {
            // The image has to be set before the text is read, because getUTF8Text works on the
            // image currently held by the injected TessBaseAPI instance.
            tessBaseApi.setImage(bitmap)
            return checkType.parser.parse(scanText = tessBaseApi.getUTF8Text())
        } catch (e: Exception) {
            logger.atInternalAndExternalAudit()
                .log(
                    ErrorLogEvent.DirectDeposit.tesseractParsingError(
                        exception = e,
                        description = "Error parsing check"
                    )
                )
            logger.atCrashReport().error(
                e.toString()
            )
            return CheckResult.Error(e.message ?: "")
        }
    }

    /**
     * bankIdentifier is the two-letter code CA or US, and nothing in this class reads it.
     */
    sealed class CheckType(val parser: BankCheckParser, val bankIdentifier: String) {
        object CanadianBank : CheckType(
            CanadianBankCheckParser(),
            "CA"
        )

        object USBank :
            CheckType(USBankCheckParser(), "US")
    }
}
