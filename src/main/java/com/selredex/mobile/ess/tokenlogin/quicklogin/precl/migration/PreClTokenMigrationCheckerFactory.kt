/*
 * Supplies a new TokenMigrationChecker built from a Context on every call.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

import android.content.Context

object PreClTokenMigrationCheckerFactory {

    @JvmStatic
    fun createInstance(context: Context): PreClTokenMigrationChecker =
        TokenMigrationChecker(context)
}
