/*
 * Contract for storing and reading the manage-accounts discovered flag.
 */
package com.selredex.mobile.landing.domain

interface AppDiscoveryStorage {
    fun setDiscoveredManageAccounts(isDiscovered: Boolean)
    fun hasDiscoveredManageAccounts(): Boolean
}
