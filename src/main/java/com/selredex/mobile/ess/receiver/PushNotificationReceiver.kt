package com.selredex.mobile.ess.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selredex.mobile.core.flow.AppRoutingUseCase
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationActionRequest
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.NotificationActionFactoryProvider
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.service.NotificationServiceProvider
import com.selredex.mobile.lib.pushnotifications.domain.repository.NotificationRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A BroadcastReceiver to handle launching other activities on notification click. A quick-action
 * button's broadcast runs the action on the server instead and clears its notification; a
 * dismissed notification's broadcast opens nothing.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class PushNotificationReceiver : Hilt_PushNotificationReceiver() {

    @Inject
    lateinit var notificationRepository: NotificationRepository

    /** Receives a broadcast Intent and then redirects to the appropriate activity. */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "action.ON_NOTIFICATION_USER_CANCELLED" -> return
            NotificationActionFactoryProvider.ACTION_QUICK_ACTION -> return sendQuickAction(context, intent)
        }
        // add the parcelable notification back into original intent for consumption further down
        if (intent.hasExtra("pushNotification")) {
            // A missing or null parcelable skips this block, leaving the intent without the
            // flattened extras.
            intent.getParcelableExtra<PushNotification>("pushNotification")?.run {
                intent.putExtra("notificationId", this.notificationId)
                intent.putExtra("accountId", this.accountId)
                intent.putExtra("actionUri", this.actionUri)
                // The mesh detail JSON goes under the "user" key, the same key onMessageReceived
                // reads it from.
                intent.putExtra("user", this.meshDetailJson)
            }
        }

        // Finds the Intent (Activity or otherwise) to use for launching the PendingIntent
        val launchIntent = AppRoutingUseCase.createInstance(context).getActivityIntent(intent)

        // Starting an activity from a receiver requires a new task
        launchIntent.flags = launchIntent.flags or Intent.FLAG_ACTIVITY_NEW_TASK

        // Start our received activity
        context.startActivity(launchIntent)
    }

    /** Posts the button's action with the signed-in user's access token, off the main thread. */
    private fun sendQuickAction(context: Context, intent: Intent) {
        NotificationServiceProvider.getInstance(context)
            .clearNotification(intent.getIntExtra(NotificationActionFactoryProvider.EXTRA_HOST_NOTIFICATION_ID, 0))
        val accessToken = OAuthTokenRepository.createInstance(context).findManualOAuthToken()?.accessToken ?: return
        val request = NotificationActionRequest(
            authHeader = accessToken,
            action = intent.getStringExtra(NotificationActionFactoryProvider.EXTRA_QUICK_ACTION).orEmpty(),
            notification = intent.getParcelableExtra("pushNotification") ?: PushNotification()
        )
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                notificationRepository.sendAction(request)
            } catch (e: Exception) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
