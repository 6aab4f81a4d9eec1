/*
 * Contract for mileage-tracker access: record that a user is authorized, ask the server by session
 * or by token, test whether the stored authorization has lapsed, and clear it.
 */
package com.selredex.mobile.lib.mileagetracker.domain.service

import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import com.selredex.mobile.mileagetracker.service.MileageTrackerAccess

interface MileageTrackerAccessService {
    fun setAuthorized(username: String)
    fun hasMileageTrackerAccess(baseUrl: String): MileageTrackerAccess
    fun hasMileageTrackerAccessUsingToken(mileageTrackerToken: MileageTrackerToken): Boolean
    fun isAuthorizationExpired(): Boolean
    fun isLastAuthFound(): Boolean
    fun removeAccess()
}
