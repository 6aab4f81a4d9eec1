/*
 * Declares server-backed feature checks, each answering a boolean for a base URL.
 */
package com.selredex.mobile.shared.account.service

interface FeatureService {
    fun getClRedesignFlag(baseUrl: String): Boolean
    fun getEssRecoveryUsernameState(baseUrl: String): Boolean
}
