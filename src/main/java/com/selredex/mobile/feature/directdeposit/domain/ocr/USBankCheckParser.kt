/*
 * Pulls the routing number and account number out of the MICR line of a US check. The text, with
 * whitespace stripped, has to contain at least two transit symbols. The first standalone 9-digit
 * run is the routing candidate, and it must pass the ABA checksum. The account is the longest
 * standalone 7 to 17 digit run, with runs after the last transit symbol preferred. A checksum
 * failure throws RoutingNumberChecksumException instead of returning an error.
 */
package com.selredex.mobile.feature.directdeposit.domain.ocr

import com.selredex.mobile.feature.directdeposit.domain.exception.RoutingNumberChecksumException
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckParser.Companion.TRANSIT

internal class USBankCheckParser : BankCheckParser {

    private val routingPattern = "(?<!\\d)[0-9]{9}(?!\\d)".toRegex()
    private val accountPattern = "(?<!\\d)[0-9]{7,17}(?!\\d)".toRegex()

    @Throws(RoutingNumberChecksumException::class)
    override fun parse(scanText: String): CheckResult {

        val trimmedString = scanText.replace("\\s".toRegex(), "").trim()

        val transitOneIndex = trimmedString.indexOf(TRANSIT)
        val transitLastIndex = trimmedString.lastIndexOf(TRANSIT)

        // With no transit symbol both indexes are -1, and with exactly one they are equal, so
        // either case fails this check.
        if (transitOneIndex >= transitLastIndex) {
            return CheckResult.Error("Invalid us micr string")
        }

        // Only the first standalone 9-digit run is tried; if it fails the checksum, the result is
        // an error even when a later run would pass.
        val routingNumberMatch = routingPattern.find(trimmedString)

        if (isValidRoutingNumber(routingNumberMatch?.value).not()) {
            return CheckResult.Error("Valid routing number not found")
        }

        val routingNumber = routingNumberMatch!!.value

        // The routing run also matches the 7 to 17 digit pattern over the same range, so it is
        // filtered out by range. sortedByDescending is stable, so runs of equal length keep their
        // order in the text.
        val accountNumberMatches = accountPattern.findAll(trimmedString)
            .filter { it.range != routingNumberMatch.range }.sortedByDescending { it.value.length }

        // For "[123456780[98765432@" the last transit symbol is at index 10, the run 98765432
        // starts at 11 and is chosen; if no run comes after index 10, the longest run anywhere is
        // used.
        val accountNumber =
            accountNumberMatches.filter { it.range.first > transitLastIndex }.firstOrNull()
                ?.value
                ?: accountNumberMatches.firstOrNull()?.value

        return accountNumber?.let {
            CheckResult.UsCheckResult(
                routingNumber = routingNumber,
                accountNumber = accountNumber
            )
        } ?: CheckResult.Error("Invalid us micr string")
    }

    @Throws(RoutingNumberChecksumException::class)
    private fun isValidRoutingNumber(value: String?): Boolean {
        return when {
            // Null or blank input returns false before the checksum, so the non-null assertions
            // after it can't fail on null.
            value.isNullOrBlank().not() -> {
                routingPattern.matches(value!!) && validateChecksum(value)
            }
            else -> false
        }
    }

    @Throws(RoutingNumberChecksumException::class)
    private fun validateChecksum(value: String): Boolean {
        // The weights 3, 7 and 1 repeat over the nine digits. For 123456780 the groups sum to 20,
        // 53 and 77, a total of 150, which is divisible by 10 and so valid. An all-zero number
        // totals 0 and is rejected by the nonzero test.
        try {
            var checksum = 0
            for (i in 0..2) {
                checksum += Character.getNumericValue(value[i * 3]) * 3 +
                        Character.getNumericValue(value[i * 3 + 1]) * 7 +
                        Character.getNumericValue(value[i * 3 + 2])
            }
            return checksum != 0 && checksum % 10 == 0
        } catch (exception: Exception) {

            throw RoutingNumberChecksumException("$exception Routing Number : $value")
        }
    }
}
