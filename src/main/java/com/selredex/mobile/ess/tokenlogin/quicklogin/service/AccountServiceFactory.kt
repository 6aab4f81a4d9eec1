/*
 * Builds the HttpAccountService from the HTTP API created for the context, the session base-URL
 * storage singleton and a push-notification service.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.service

import android.content.Context
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.pushnotification.PushNotificationServiceFactory
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory

object AccountServiceFactory {

    fun createInstance(context: Context): AccountService {
        return HttpAccountService(
            httpApi = ApiServiceFactory.createInstance(context),
            baseUrlStorage = SessionBaseUrlStorage.getInstance() as BaseUrlStorage,
            pushNotificationService = PushNotificationServiceFactory.createInstance()
        )
    }
}
