package com.selredex.mobile.ess.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selredex.mobile.core.flow.validator.NotificationValidatorFactory
import com.selredex.mobile.ess.receiver.PushNotificationReceiver
import com.selredex.mobile.lib.auth.token.domain.usecase.IsTokenSessionAlive
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.Notification
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationAction
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationDirector
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.service.NotificationServiceProvider
import com.selredex.mobile.lib.pushnotifications.util.RandomIntUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Custom FirebaseMessagingService. Provides `sendNotificationToTray`, which posts received push
 * notifications to the tray.
 */
@LogCtrl(LogModule.LOGIN)
@AndroidEntryPoint(FirebaseMessagingService::class)
class ForegroundNotificationService : Hilt_ForegroundNotificationService() {

    private val logger: Logger = getLogger()

    // Builds the notifications that carry a quick-action button.
    @Inject
    lateinit var notificationDirector: NotificationDirector

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        /**
         * Every time a new token is generated, store the token
         */
        PushNotificationStorageFactory.createInstance(this).saveToken(token)

        /**
         * If the current token session is alive, start up a new service and try to update the device info
         */
        val isTokenSessionAlive = IsTokenSessionAlive.Factory.createInstance(this)
        // Device info is updated only while a token session is alive.
        if (isTokenSessionAlive.invoke()) {
            UpdateDeviceInfoService.start(applicationContext)
        }
    }

    /**
     * This method determines what happens when a push message is received.
     *
     * First - build the push notification from the message data and verify that it is valid
     * Second - if valid, try to send it to the tray; otherwise log the malformed payload.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Each field is null whenever its key is missing from the data map.
        val pushNotification = PushNotification(
            notificationId = remoteMessage.data["notificationId"],
            accountId = remoteMessage.data["accountId"],
            actionUri = remoteMessage.data["actionUri"],
            meshDetailJson = remoteMessage.data["user"]
        )

        // Only payloads that pass validation reach the tray; the others are logged along with
        // their raw data map.
        if (NotificationValidatorFactory.createInstance().isValid(pushNotification)) {
            sendNotificationToTray(remoteMessage, pushNotification)
        } else {
            logger
                .atAnalytics()
                .log(ErrorLogEvent.Ess.notificationError(
                    message = "Notification payload is malformed",
                    exception = remoteMessage.data.toString()
                ))
        }
    }

    /** Post notification to the tray via the NotificationService. */
    @Suppress("TooGenericExceptionCaught")
    private fun sendNotificationToTray(remoteMessage: RemoteMessage, pushNotification: PushNotification) {
        // A data-only message carries no notification block, so this may be null.
        val data: RemoteMessage.Notification? = remoteMessage.notification

        // The title is nullable, so provide a default of "Selredex" if it's null
        val title = data?.title ?: DEFAULT_TITLE
        val text = data?.body
        val intent = Intent(this, PushNotificationReceiver::class.java)

        // The receiver reads this extra back and copies its fields onto the intent before routing.
        intent.putExtra("pushNotification", pushNotification)
        // The body is passed unchanged, even when it is null.
        intent.putExtra("notificationText", data?.body)

        val pendingIntent = getPendingIntent(intent)

        // A message's quick action (data key "quickAction") becomes the notification's button.
        val notification = Notification(
            title = title,
            message = text,
            notificationPendingIntent = pendingIntent,
            intent = intent,
            actionButtonsList = remoteMessage.data["quickAction"]?.let { listOf(NotificationAction(it, null)) }
        )

        // Built first: it registers the app's channel, on which the director posts as well.
        val notificationService = NotificationServiceProvider.getInstance(this)
        // Any exception from posting is logged to analytics and to the error logger instead of
        // reaching the messaging service.
        try {
            if (notification.actionButtonsList == null) {
                notificationService.sendNotification(notification)
            } else {
                val notificationId = RandomIntUtil.getInt()
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(notificationId, notificationDirector.buildNotification(notification, notificationId))
            }
        } catch (e: Exception) {
            logger
                .atAnalytics()
                .log(ErrorLogEvent.Ess.notificationError(
                    message = e.toString(),
                    exception = e.message
                ))

            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    /**
     * Each call uses a random request code so pending intents for separate notifications stay
     * distinct instead of reusing one another's extras.
     */
    private fun getPendingIntent(intent: Intent): PendingIntent {
        // FLAG_ONE_SHOT lets the pending intent fire once, so a second tap on the same
        // notification sends nothing; Android 12 and later also ask for a mutability flag.
        return PendingIntent.getBroadcast(this, RandomIntUtil.getInt(), intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        private const val DEFAULT_TITLE = "Selredex"
    }
}
