package com.selredex.mobile.mileagetracker.service

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken

/**
 * Session-based and token-based access checks, plus local bookkeeping of the last authorization
 * time.
 */
interface MileageTrackerAccessService {
    fun setAuthorized(username: String)
    fun hasMileageTrackerAccess(baseUrl: String): MileageTrackerAccess
    fun hasMileageTrackerAccessUsingToken(mileageTrackerToken: MileageTrackerToken): Boolean
    fun isAuthorizationExpired(): Boolean
    fun isLastAuthFound(): Boolean
    fun removeAccess()
}
