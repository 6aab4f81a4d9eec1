package com.selredex.mobile.ess.tokenlogin.quicklogin.service

import android.content.Context
import com.selredex.mobile.ess.browser.interfaces.SessionBaseUrlStorage
import com.selredex.mobile.ess.pushnotification.PushNotificationServiceFactory
import com.selredex.mobile.esslib.storage.BaseUrlStorage
import com.selredex.mobile.shared.online.ApiServiceFactory

object AccountServiceFactory {

    /**
     * Wires the HTTP implementation; the cast requires the session storage instance to implement
     * BaseUrlStorage or it throws ClassCastException.
     */
    fun createInstance(context: Context): AccountService {
        return HttpAccountService(
            httpApi = ApiServiceFactory.createInstance(context),
            baseUrlStorage = SessionBaseUrlStorage.getInstance() as BaseUrlStorage,
            pushNotificationService = PushNotificationServiceFactory.createInstance()
        )
    }
}
