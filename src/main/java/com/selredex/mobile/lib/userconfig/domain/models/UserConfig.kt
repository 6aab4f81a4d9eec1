/*
 * Holds the user configuration the server sends, and derives whether the user has employee or
 * manager accounts and help links from which URL fields are set. Each has/get extension reduces to
 * a check on one URL field or one pair of URL fields. Where there is a pair, the multiple-accounts
 * URL takes precedence over the single-account URL, so having either one counts as having that
 * kind of account.
 */
package com.selredex.mobile.lib.userconfig.domain.models

import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.userconfig.data.models.MeshAccount
import com.selredex.mobile.lib.userconfig.data.models.MeshLevelFeatureFlag

/** The signed-in user's configuration as the server sends it (only the fields the app reads). */
data class UserConfig(
    val meshAccounts: MeshAccounts,
    val singleEmployeeAccountUrl: String?,
    val multipleEmployeeAccountsUrl: String?,
    val singleManagerAccountUrl: String?,
    val multipleManagerAccountsUrl: String?,
    val managerContactUsUrl: String?,
    val managerHelpPdfUrl: String?,
    val manageAccountsUrl: String?,
    val managePreferredEmployeeAccountUrl: String?,
    val managePreferredManagerAccountUrl: String?,
    val featureFlags: MeshLevelFeatureFlag?,
    val mileageTrackerAccounts: List<MileageTrackerAccount>?,
)

/** The user's employee and client (manager) accounts. */
data class MeshAccounts(val eeAccounts: List<MeshAccount>, val clAccounts: List<MeshAccount>)

/**
 * The result depends on URL fields only, not on meshAccounts.clAccounts, so a non-null URL in
 * either manager field is enough for true.
 */
fun UserConfig.hasClAccounts() : Boolean {
    return getClAccount() != null
}

fun UserConfig.hasEeAccounts() : Boolean {
    return getEeAccount() != null
}

/**
 * Checks only the multiple-accounts URL through isNotNullOrEmpty, whereas hasEeAccounts tests for
 * null alone.
 */
fun UserConfig.hasMultipleEeAccounts() : Boolean {
    return multipleEmployeeAccountsUrl.isNotNullOrEmpty()
}

fun UserConfig.hasMultipleClAccounts() : Boolean {
    return multipleManagerAccountsUrl.isNotNullOrEmpty()
}

/**
 * The elvis operator falls back only when the multiple URL is null, so a non-null but empty
 * multiple URL is still returned over a set single URL.
 */
fun UserConfig.getClAccount() : String? {
    return multipleManagerAccountsUrl ?: singleManagerAccountUrl
}

fun UserConfig.getEeAccount() : String? {
    return multipleEmployeeAccountsUrl ?: singleEmployeeAccountUrl
}

fun UserConfig.isManagerContactUsAvailable() : Boolean {
    return managerContactUsUrl != null
}

fun UserConfig.isManagerHelpPdfAvailable() : Boolean {
    return managerHelpPdfUrl != null
}
