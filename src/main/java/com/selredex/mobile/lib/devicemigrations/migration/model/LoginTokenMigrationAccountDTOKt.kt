/*
 * Maps a server migration account onto the app's Account, copying each field and deriving the
 * account type from the system path.
 */
@file:JvmName("LoginTokenMigrationAccountDTOKt")

package com.selredex.mobile.lib.devicemigrations.migration.model

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

/**
 * To account
 */
fun LoginTokenMigrationAccountDTO.toAccount(): Account {
    return Account(
        id = this.id,
        host = this.host,
        system = this.system,
        nameId = this.nameId,
        loginUrl = this.loginUrl,
        displayName = this.displayName,
        accountType = if (this.system.containsSystemCl()) AccountType.MSS else AccountType.ESS
    )
}

/**
 * Whether this system path contains "/cl/"
 */
fun String.containsSystemCl(): Boolean {
    // Case-sensitive substring test, so "/x/cl/y" gives MSS, while "/CL/" or a trailing "/cl"
    // gives ESS.
    return this.contains("/cl/")
}
