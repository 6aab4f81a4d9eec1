/*
 * Runs quick login on the IO dispatcher. A non-null account is sent to the service with the stored
 * session token. On success, it records the account type as the session type and stores the
 * account's base URL built with the app's HTTP protocol, then returns true. A null account or a
 * rejected login returns false without changing storage.
 */
package com.selredex.mobile.ess.appchooser.helper.viewmodel

import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateService
import com.selredex.mobile.shared.appinfo.AppInfo
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuickLoginAuthenticateHelper(
    private var quickLoginAuthenticateService: QuickLoginAuthenticateService,
    private var sessionStorage: SessionStorage,
    private var baseUrlStorage: BaseUrlStorage
) {

    suspend fun authenticate(account: Account?) = withContext(Dispatchers.IO) {
        return@withContext try {
            account?.let {
                if (quickLoginAuthenticateService.authenticate(
                        sessionStorage.getToken(), it
                    )
                ) {
                    sessionStorage.setSessionType(it.accountType)
                    baseUrlStorage.storeBaseUrl(it.getBaseUrl(AppInfo.getHttpProtocol()))
                    true
                } else {
                    false
                }
            } ?: false
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }
}
