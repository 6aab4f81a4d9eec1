/*
 * Extras under which a check scan returns its numbers. The keys are public so the receiving screen
 * can read them back.
 */
package com.selredex.mobile.lib.navigation.data.intent

import android.content.Intent

/**
 * All values are stored as strings, which keeps any leading zeros of the numbers.
 */
const val EXTRA_CHECK_ROUTING_NUMBER = "routingNumber"
const val EXTRA_CHECK_ACCOUNT_NUMBER = "accountNumber"
const val EXTRA_BRANCH_NUMBER = "branchNumber"
const val EXTRA_INSTITUTION_NUMBER = "institutionNumber"

/** The numbers a check scan hands back: a US check's routing and account, a Canadian's branch, institution and account. */
fun Intent.setCheckRoutingNumber(routingNumber: String): Intent = putExtra(EXTRA_CHECK_ROUTING_NUMBER, routingNumber)

fun Intent.setCheckAccountNumber(accountNumber: String): Intent = putExtra(EXTRA_CHECK_ACCOUNT_NUMBER, accountNumber)

fun Intent.setBranchNumber(branchNumber: String): Intent = putExtra(EXTRA_BRANCH_NUMBER, branchNumber)

fun Intent.setInstitutionNumber(institutionNumber: String): Intent = putExtra(EXTRA_INSTITUTION_NUMBER, institutionNumber)
