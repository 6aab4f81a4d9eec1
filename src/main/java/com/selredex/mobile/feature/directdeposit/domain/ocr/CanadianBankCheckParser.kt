/*
 * Pulls the branch number, institution id and account number out of the MICR line of a Canadian
 * check. It strips whitespace, finds the block [BBBBB-III[account followed by [ or @, rejects the
 * block if it contains a double dash, splits off the branch and institution, swaps that span for a
 * placeholder and reads the account number after the placeholder.
 */
package com.selredex.mobile.feature.directdeposit.domain.ocr

import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckParser.Companion.PLACEHOLDER
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckParser.Companion.TRANSIT

class CanadianBankCheckParser : BankCheckParser {

    /**
     * The account part may contain dashes and be 7 to 20 characters long; the digit-only limit of
     * 7 to 17 is checked later by accountPattern.
     */
    private val canadianCheckPattern =
        "\\[(?<!\\d)[0-9]{5}(?!\\d)-(?<!\\d)[0-9]{3}(?!\\d)\\[(?<!\\d)[0-9-]{7,20}(?!\\d)[\\[@]".toRegex()
    private val branchNumberInstitutionIdPattern =
        """(?<!\d)[0-9]{5}(?!\d)-(?<!\d)[0-9]{3}(?!\d)""".toRegex()
    private val negativePattern = listOf("--".toRegex())
    private val extraPatternToRemove = "$PLACEHOLDER$TRANSIT"
    private val accountPattern =
        "$PLACEHOLDER\\$TRANSIT(?<!\\d)[0-9]{7,17}(?!\\d)".toRegex()

    override fun parse(scanText: String): CheckResult {

        // Removing whitespace joins groups that OCR broke apart, so "[12345-678 [1234-567@"
        // becomes "[12345-678[1234-567@".
        val trimmedString = scanText.replace("\\s".toRegex(), "").trim()

        val canadianCheckMatch = canadianCheckPattern.find(trimmedString)
            ?: return CheckResult.Error("Invalid canadian input string")

        val checkValue = canadianCheckMatch.value

        // Ensure that there are no matches for each of the negative patterns
        val negativeIsValid =
            negativePattern.none { it.find(checkValue) != null }

        if (!negativeIsValid) return CheckResult.Error("Invalid canadian input string")

        val branchNumberInstitutionIdMatch = branchNumberInstitutionIdPattern.find(checkValue)
            ?: return CheckResult.Error("Valid branch number & institution id not found")

        val branchNumber = branchNumberInstitutionIdMatch.value.split('-')
        // For "[12345-678[1234-567@" the split gives 12345 and 678, and the value becomes
        // "[>>>>>[1234-567@"; the placeholder ties the account lookup to the position right after
        // the branch block.
        val value = checkValue.replaceRange(branchNumberInstitutionIdMatch.range, PLACEHOLDER)

        // Once the dashes are removed, ">>>>>[1234567" matches and the prefix is stripped, leaving
        // 1234567. An account of more than 17 digits passes the first pattern but fails here and
        // returns "Valid account number not found".
        val accountMatch = accountPattern.find(value.replace("-", ""))

        return accountMatch?.let {
            CheckResult.CanadianCheckResult(
                branchNumber.first(),
                branchNumber.last(),
                accountNumber = it.value.replace(extraPatternToRemove, "")
            )
        } ?: CheckResult.Error("Valid account number not found")
    }
}
