/*
 * Models what a check scan yields, with one subclass per country plus an error, and one emptiness
 * test across all of them.
 */
package com.selredex.mobile.feature.directdeposit.domain.model

/**
 * What a scan read from a check's MICR line: a US or a Canadian check's numbers, or why nothing was read.
 * An error, or a result without numbers, counts as empty: scanning goes on.
 */
sealed class CheckResult {
    data class UsCheckResult(val routingNumber: String, val accountNumber: String) : CheckResult()

    data class CanadianCheckResult(
        val branchNumber: String,
        val institutionNumber: String,
        val accountNumber: String
    ) : CheckResult()

    data class Error(val message: String) : CheckResult()

    /**
     * A result is empty only when every field is blank: a US result with a routing number and a
     * blank account number is not empty.
     */
    fun isEmpty(): Boolean = when (this) {
        is UsCheckResult -> routingNumber.isBlank() && accountNumber.isBlank()
        is CanadianCheckResult -> branchNumber.isBlank() && institutionNumber.isBlank() && accountNumber.isBlank()
        is Error -> true
    }

    fun isNotEmpty(): Boolean = !isEmpty()
}
