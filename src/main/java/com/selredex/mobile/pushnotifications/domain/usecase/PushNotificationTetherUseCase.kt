/*
 * Reads the PushNotification parcelable from the intent's extra and returns its action URI. The
 * result is null when the extra is missing, when the URI is null or when it is empty.
 */
package com.selredex.mobile.pushnotifications.domain.usecase

import android.content.Context
import android.content.Intent
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/**
 * The portal page a tapped push notification leads to: its action URI. The notification comes in
 * the "pushNotification" extra that core.flow.AppRoutingUseCase puts on the notification intent.
 */
class PushNotificationTetherUseCase {

    /**
     * An empty action URI counts as none. TetherViewModel can then fall back with ?: to the kept
     * deep link.
     */
    fun getTetherUrl(intent: Intent): String? =
        intent.getParcelableExtra<PushNotification>(EXTRA_PUSH_NOTIFICATION)?.actionUri?.takeIf { it.isNotEmpty() }

    companion object {
        private const val EXTRA_PUSH_NOTIFICATION = "pushNotification"

        @Suppress("UNUSED_PARAMETER")
        fun createInstance(context: Context) = PushNotificationTetherUseCase()
    }
}
