package com.selredex.mobile.lib.auth.token.domain.util

/**
 * Checks whether the pre-cl version of the token storage should
 * be migrated to the new clEncryption implementation.
 */
interface PreClTokenMigrationChecker {
    /**
     * Evaluates whether to migrate token storage to clEncryption or not
     * @return true if token storage should be migrated to clEncryption. false, otherwise
     */
    fun requiresMigration(): Boolean
}
