/*
 * Declares sending a notification action as a suspending call. The companion's createInstance
 * builds a new NotificationRepositoryProvider on every call, passing it an API service created
 * from the endpoint storage for the given context.
 */
package com.selredex.mobile.lib.pushnotifications.domain.repository

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.pushnotifications.data.network.NotificationApiSevice
import com.selredex.mobile.lib.pushnotifications.data.repository.NotificationRepositoryProvider
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationActionRequest

interface NotificationRepository {

    suspend fun sendAction(request: NotificationActionRequest)

    companion object {
        fun createInstance(context: Context): NotificationRepositoryProvider {
            return NotificationRepositoryProvider(
                NotificationApiSevice.createApiService(BuildEndpointStorage.getInstance(context)),
            )
        }
    }
}
