/*
 * Implements PreClTokenMigrationChecker by asking the pre-CL storage from TokenStorageFactory for
 * its token; any stored array, even an empty one, means migration is needed.
 */
package com.selredex.mobile.lib.auth.token.domain.util

import android.content.Context
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory

/** A token saved before the CL release (the pre-CL storage still holds one) must be migrated. */
class TokenMigrationChecker(private val context: Context) : PreClTokenMigrationChecker {
    override fun requiresMigration(): Boolean = TokenStorageFactory(context).preClInstance.storedToken != null
}
