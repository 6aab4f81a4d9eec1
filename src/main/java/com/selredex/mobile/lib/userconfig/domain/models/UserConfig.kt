package com.selredex.mobile.lib.userconfig.domain.models

import com.selredex.mobile.lib.extensions.isNotNullOrEmpty

fun UserConfig.hasClAccounts() : Boolean {
    return getClAccount() != null
}

fun UserConfig.hasEeAccounts() : Boolean {
    return getEeAccount() != null
}

/**
 * Only the "multiple" URL counts here; a blank string is treated as absent, unlike getEeAccount
 * which returns a non-null blank.
 */
fun UserConfig.hasMultipleEeAccounts() : Boolean {
    return multipleEmployeeAccountsUrl.isNotNullOrEmpty()
}

fun UserConfig.hasMultipleClAccounts() : Boolean {
    return multipleManagerAccountsUrl.isNotNullOrEmpty()
}

/**
 * Prefers the multiple-accounts URL, falling back to the single one; null only when both are null.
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
