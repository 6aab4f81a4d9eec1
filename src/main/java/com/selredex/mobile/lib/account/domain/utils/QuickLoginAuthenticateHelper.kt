/*
 * Runs quick-login authentication on the IO dispatcher and, when it succeeds, points the session
 * at the given account. It sends the stored session token with the account to the service. A null
 * account or a false result returns false with storage unchanged. Any exception is logged and also
 * yields false.
 */
package com.selredex.mobile.lib.account.domain.utils

import com.selredex.mobile.lib.account.data.QuickLoginAuthenticateService
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuickLoginAuthenticateHelper (
    private var quickLoginAuthenticateService: QuickLoginAuthenticateService,
    private var sessionStorage: SessionStorage,
    private var baseUrlStorage: BaseUrlStorage
) {

    suspend fun authenticate(account: Account?) : Boolean {
        return withContext(Dispatchers.IO) {
            try {
                if (account != null && quickLoginAuthenticateService.authenticate(sessionStorage.token, account)) {

                    // These writes happen only after a true result; if one throws, the earlier
                    // writes stay and false is returned.
                    sessionStorage.sessionType = account.accountType
                    sessionStorage.accountId = account.id
                    baseUrlStorage.storeBaseUrl(account.getBaseUrl(AppInfo.httpProtocol))
                    return@withContext true
                }
                false
            }
            catch (e: Exception){
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                false
            }
        }


    }

}
