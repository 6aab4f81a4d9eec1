/*
 * Turns the intent the app was opened with into the intent of the first screen to start. Its four
 * checks come in as lambdas, so each is read afresh on every call and a test can pass fixed
 * answers; createInstance wires them to the app's storages and factories. A notification is
 * rebuilt from up to four string extras and sent on to the notification handler, together with the
 * original extras. Every result is bound to the app's own package.
 */
package com.selredex.mobile.core.flow

import android.content.Context
import android.content.Intent

import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.token.domain.usecase.IsTokenSessionAlive
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.navigation.domain.IntentFilters
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification

/**
 * Picks the screen the app opens on, for a launch (SplashActivity) or a notification tap
 * (PushNotificationReceiver):
 *
 * 1. a notification with a target (a notification id or an action URI) goes to the notification
 *    handler ([IntentFilters.NOTIFICATION_INTENT]) with the notification's extras;
 * 2. otherwise, while a token session is alive, the notification handler for a link the app was
 *    opened with (kept by SplashActivity), else the landing page;
 * 3. otherwise the quick login screen when quick login is set up;
 * 4. otherwise the login screen.
 */
@LogCtrl(module = LogModule.LOGIN)
class AppRoutingUseCase(
    private val hasQuickLogin: () -> Boolean,
    private val isTokenSessionAlive: () -> Boolean,
    private val loginIntent: () -> Intent,
    private val hasDeepLink: () -> Boolean
) {

    private val logger: Logger = getLogger()

    /**
     * Returns the intent to start for [intent], the intent the app was opened with.
     */
    fun getActivityIntent(intent: Intent): Intent {
        val pushNotification = intent.toPushNotification()
        val activityIntent = when {
            // A read-only notification falls through to the session checks as if there were none.
            // Example: no notification extras, a live session and no kept link give the landing
            // page intent.
            pushNotification != null && pushNotification.isNotReadOnlyNotification() ->
                getNotificationIntent(intent, pushNotification)
            // When this branch fails, isTokenSessionAlive is called again by the next one. Unlike
            // the notification case, this intent carries no extras.
            isTokenSessionAlive() && hasDeepLink() -> Intent(IntentFilters.NOTIFICATION_INTENT).setPackage(APP_PACKAGE)
            isTokenSessionAlive() -> Actions.getLandingPageIntent()
            hasQuickLogin() -> Actions.getQuickLoginIntent()
            else -> loginIntent()
        }
        logger.debug("getActivityIntent : {} -> {}", intent, activityIntent)
        return activityIntent
    }

    private fun getNotificationIntent(intent: Intent, pushNotification: PushNotification): Intent {
        return Intent(IntentFilters.NOTIFICATION_INTENT).apply {
            setPackage(APP_PACKAGE)
            // The incoming extras are copied first and the parcelable is put after them, so an
            // incoming extra named "pushNotification" is replaced.
            intent.extras?.let { putExtras(it) }
            putExtra(EXTRA_PUSH_NOTIFICATION, pushNotification)
        }
    }

    /**
     * The notification carried by [this]: the extras PushNotificationReceiver copies out of the
     * parcelable (or that a tray notification puts on the launch intent), or null when the
     * intent has none of them.
     */
    private fun Intent.toPushNotification(): PushNotification? {
        // Any one of the four extras is enough, and the missing ones come out null. Example: an
        // intent with only actionUri gives a notification whose id, account and detail are null.
        if (NOTIFICATION_EXTRAS.none { hasExtra(it) }) {
            return null
        }
        return PushNotification(
            notificationId = getStringExtra(EXTRA_NOTIFICATION_ID),
            accountId = getStringExtra(EXTRA_ACCOUNT_ID),
            actionUri = getStringExtra(EXTRA_ACTION_URI),
            meshDetailJson = getStringExtra(EXTRA_MESH_DETAIL)
        )
    }

    companion object {
        private const val APP_PACKAGE = "com.selredex.mobile"
        private const val EXTRA_PUSH_NOTIFICATION = "pushNotification"
        private const val EXTRA_NOTIFICATION_ID = "notificationId"
        private const val EXTRA_ACCOUNT_ID = "accountId"
        private const val EXTRA_ACTION_URI = "actionUri"
        private const val EXTRA_MESH_DETAIL = "user"
        private val NOTIFICATION_EXTRAS =
            listOf(EXTRA_NOTIFICATION_ID, EXTRA_ACCOUNT_ID, EXTRA_ACTION_URI, EXTRA_MESH_DETAIL)

        @JvmStatic
        fun createInstance(context: Context): AppRoutingUseCase {
            // Falls back to the given context when it has no application context. The lambdas keep
            // this context for as long as the instance lives.
            val appContext = context.applicationContext ?: context
            // Each lambda asks its storage or factory when it is called, so routing sees the state
            // at that moment, not at construction.
            return AppRoutingUseCase(
                hasQuickLogin = { QuickLoginStorageFactory.getInstance(appContext).quickLogin != null },
                isTokenSessionAlive = { IsTokenSessionAlive.Factory.createInstance(appContext).invoke() },
                loginIntent = { LoginNavigator.Factory.createInstance(appContext).getLoginIntent() },
                hasDeepLink = { DeepLinkUrlStorage.getInstance().eeUrl != null }
            )
        }
    }
}
