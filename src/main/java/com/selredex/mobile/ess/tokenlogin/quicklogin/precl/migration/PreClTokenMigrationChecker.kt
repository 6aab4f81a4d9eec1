/*
 * Answers whether old tokens still need migrating; false makes migration throw
 * NoMigrationRequired.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

interface PreClTokenMigrationChecker {
    fun requiresMigration(): Boolean
}
