/*
 * Supplies the PreClTokenMigrationChecker implementation, always a TokenMigrationChecker built
 * from the given context.
 */
package com.selredex.mobile.lib.auth.token.domain.util

import android.content.Context

object PreClTokenMigrationCheckerFactory {
    @JvmStatic
    fun createInstance(context: Context): PreClTokenMigrationChecker {
        return TokenMigrationChecker(context)
    }
}
