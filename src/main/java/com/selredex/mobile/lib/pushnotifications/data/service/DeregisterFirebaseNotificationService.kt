/*
 * Satisfies the deregistration contract by enqueueing DeregisterFirebaseNotificationWorker with
 * the application context, so deregister returns at once while the token deletion runs later in
 * the background.
 */
package com.selredex.mobile.lib.pushnotifications.data.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class DeregisterFirebaseNotificationService @Inject constructor(
    @ApplicationContext private val context: Context,
) : DeregisterPushNotificationService {

    override fun deregister() {
        DeregisterFirebaseNotificationWorker.start(context)
    }
}
