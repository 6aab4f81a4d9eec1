/*
 * Picks the session check that matches the account type, giving each a new HttpApi built from the
 * context.
 */
package com.selredex.mobile.shared.session.service

import android.content.Context
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.shared.session.service.http.HttpMssSessionService
import com.selredex.mobile.shared.session.service.http.HttpSessionService

object SessionServiceFactory {
    fun createInstance(context: Context, baseUrl: String, accountType: AccountType): SessionService {
        // Only ESS gets HttpSessionService, and every other type, MSS included, goes to the MSS
        // endpoint.
        return if (accountType == AccountType.ESS) {
            HttpSessionService(ApiServiceFactory.createInstance(context), baseUrl)
        } else {
            HttpMssSessionService(ApiServiceFactory.createInstance(context), baseUrl)
        }
    }
}
