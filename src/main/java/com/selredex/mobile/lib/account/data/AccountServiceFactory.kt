/*
 * Builds an AccountService for a Context by creating the HTTP API and the push-notification
 * storage from their own factories and wiring both into an HttpAccountService, so callers depend
 * only on the interface.
 */
package com.selredex.mobile.lib.account.data

import android.content.Context
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory
import kotlin.jvm.JvmStatic

object AccountServiceFactory {
    @JvmStatic
    fun createInstance(context: Context): AccountService {
        val api: HttpApi = ApiServiceFactory.createInstance(context)
        val storage: PushNotificationStorage =
            PushNotificationStorageFactory.createInstance(context)
        return HttpAccountService(api, storage)
    }
}
