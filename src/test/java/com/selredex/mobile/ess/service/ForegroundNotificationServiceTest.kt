/*
 * Hands the messaging service push messages built the way Firebase builds them, then checks the
 * notification tray, the started screen, the server and the schedulers. A fresh service is created
 * for each message. The tray is the shadow of the system NotificationManager, so posted and
 * cancelled notifications can be read back. Tests that reach the server log in first and poll it,
 * because those calls finish off the test thread.
 */
package com.selredex.mobile.ess.service

import android.app.Application
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.navigation.domain.IntentFilters
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification
import com.selredex.mobile.testing.AppLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Push messages handed to the app's messaging service as Firebase hands them over. */
@RunWith(RobolectricTestRunner::class)
class ForegroundNotificationServiceTest {

    @After
    fun tearDown() = AppLogin.reset()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val tray = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A message with a notification block and data, as Firebase builds it from the FCM payload. */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        // These keys give the message a notification block with a title and body; the data pairs
        // go in as plain keys.
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "Pay slip")
        putString("gcm.n.body", "Your pay slip is ready")
        data.forEach { (k, v) -> putString(k, v) }
    })

    private fun service() = Robolectric.buildService(ForegroundNotificationService::class.java).create().get()

    private fun receive(message: RemoteMessage) = service().onMessageReceived(message)

    /** The host's part: JobScheduler hands the enqueued work to the job service. */
    private fun runDeviceInfoJob() {
        // Calls onHandleWork by reflection with an empty intent, doing the scheduler's part of
        // running the enqueued job.
        val job = Robolectric.buildService(UpdateDeviceInfoService::class.java).create().get()
        UpdateDeviceInfoService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(job, Intent())
    }

    @Test
    fun validMessageIsPostedOnTheAppsChannelAndItsTapOpensTheNotificationTarget() {
        receive(message("notificationId" to "42", "actionUri" to "https://host/v4/ee/web.php/app/payslip"))

        // single fails unless exactly one notification was posted.
        val posted = tray.allNotifications.single()
        assertEquals("com.selredex.mobile.notifications.channel", posted.channelId)
        assertEquals("Pay slip", posted.extras.getString("android.title"))
        assertEquals("Your pay slip is ready", posted.extras.getString("android.text"))

        // Firing the tap intent and draining the looper puts the opened screen on the
        // application's started-activity queue.
        posted.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val target = shadowOf(app).nextStartedActivity
        assertEquals(IntentFilters.NOTIFICATION_INTENT, target.action)
        assertEquals("42", target.getStringExtra("notificationId"))
        // The parcelled PushNotification carries the id and the action URI; its two other fields
        // stay null.
        assertEquals(
            PushNotification("42", null, "https://host/v4/ee/web.php/app/payslip", null),
            target.getParcelableExtra<PushNotification>("pushNotification")
        )
    }

    @Test
    fun quickActionButtonPostsItsActionToTheServerAndClearsTheNotification() {
        AppLogin.employee("ann", "secret1", "1234")
        receive(message("notificationId" to "42", "actionUri" to "https://host/v4/ee/web.php/app/timeoff", "quickAction" to "Approve"))

        val action = tray.allNotifications.single().actions.single()
        assertEquals("Approve", action.title)
        action.actionIntent.send()
        // Polls until the server records the quick action, since the tap's post completes off the
        // test thread.
        AppLogin.waitFor { StubServer.quickActions("ann").isNotEmpty() }
        val body = StubServer.quickActions("ann").single()
        assertTrue(body, body.contains("\"action\":\"Approve\"") && body.contains("\"notificationId\":\"42\""))
        // The tap also removes the notification from the tray.
        assertTrue(tray.allNotifications.isEmpty())
    }

    @Test
    fun dataOnlyMessageIsPostedToo() {
        // A message with no notification keys, only data, still produces a notification.
        receive(RemoteMessage(Bundle().apply { putString("notificationId", "42"); putString("actionUri", "https://host/v4/ee/web.php/app/payslip") }))
        assertEquals(1, tray.allNotifications.size)
    }

    @Test
    fun messageThatFailsValidationShowsNothing() {
        // A message with no notificationId and an action URI on another host posts nothing.
        receive(message("actionUri" to "https://elsewhere.example/promo"))
        assertTrue(tray.allNotifications.isEmpty())
    }

    @Test
    fun newTokenWithALiveSessionIsStoredRegisteredAndSentWithTheDeviceInfo() {
        AppLogin.employee("ann", "secret1", "1234")
        service().onNewToken("fcm-token-1")

        assertEquals("fcm-token-1", PushNotificationStorageFactory.createInstance(app).token)
        // Registering a new token enqueues a single job with the JobScheduler.
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(23500, jobs.single().id)
        runDeviceInfoJob()
        // Both the token registration and the device-info update must reach the server carrying
        // the new token.
        AppLogin.waitFor { StubServer.pushToken("ann") == "fcm-token-1" }
        AppLogin.waitFor { StubServer.getDevice("ann")?.contains("\"notification_registration\":\"fcm-token-1\"") == true }
    }

    @Test
    fun clearingQuickLoginDeregistersThroughWorkManager() {
        ClearQuickLoginUseCaseFactory.createInstance(app).clearQuickLogin("test")
        // Clearing quick login leaves exactly one entry under the unique deregistration work name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("DEREGISTER_FIREBASE_NOTIFICATION_WORKER").get()
        assertEquals(1, work.size)
    }
}
