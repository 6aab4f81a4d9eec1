/*
 * Defines the contract for turning raw OCR text into a CheckResult, along with shared marker
 * strings: a placeholder that replaces text already taken out, and the MICR transit and on-us
 * symbols as the characters [ and @.
 */
package com.selredex.mobile.feature.directdeposit.domain.ocr

import com.selredex.mobile.feature.directdeposit.domain.exception.RoutingNumberChecksumException
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult

interface BankCheckParser {
    @Throws(RoutingNumberChecksumException::class)
    fun parse(scanText: String): CheckResult

    companion object {
        const val PLACEHOLDER = ">>>>>"
        const val TRANSIT = "["
        const val ON_US = "@"
    }
}
