/*
 * Shared start for the mileage tracker tests, kept in one object so every test begins from the
 * same state. setUp points the endpoint at the stub server, disables the update prompt and drops
 * any stored deep link. It also clears every default preference except the EULA flag, grants
 * location permissions and deletes every stored trip. login, waitFor and restartComposeDispatcher
 * are helpers tests call afterwards. setUp must run before login so the login talks to the stub.
 */
package com.selredex.mobile.mileagetracker

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.testing.AppLogin
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import kotlin.coroutines.ContinuationInterceptor

/** The mileage tracker tests' common start: the stub server, location permitted, no trips, and a login. */
object MileageTrackerTestHost {
    /**
     * A getter, so each read asks ApplicationProvider again and never keeps an application from an
     * earlier test.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun setUp() {
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        StubServer.setConfig("latestAppVersion", "")
        DeepLinkUrlStorage.getInstance().eeUrl = null
        // An editor applies clear() before its puts whatever the call order, so the EULA flag
        // survives. commit writes before setUp returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putBoolean("eulaConfirmed", true).commit()
        // All three location permissions are granted on the shadow application, so permission
        // checks succeed in every test.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        // Deletes stored trips one by one through the storage, leaving it empty whatever an
        // earlier test recorded.
        TripStorageFactory.instance.getAllTripsWithoutAssociations().forEach { TripStorageFactory.instance.deleteTrip(it) }
    }

    /** Logs in on the login screen with the mileage tracker as the preferred method; returns where it routes to. */
    fun login(user: String, password: String, pin: String): Intent {
        // Saved before logging in, so the preferred method is in place when the login routes.
        PreferredLoginStorageFactory.getInstance(app).savePreferredLoginMethod(PreferredLoginMethod.MILEAGE_TRACKER)
        return AppLogin.employee(user, password, pin)
    }

    /** Lets background work finish and the main looper run what it posted. */
    fun waitFor(condition: () -> Boolean) {
        // 200 passes with a 25 ms sleep allow about five seconds before the test fails with "timed
        // out".
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Robolectric empties the main looper after each test, but Compose's main-thread dispatcher is made once a JVM:
     * when a test ends while it waits for its message or frame, it waits for ever and no Compose screen recomposes
     * again (a device never drops them). Posts them again.
     */
    fun restartComposeDispatcher() {
        // The ContinuationInterceptor element of AndroidUiDispatcher.Main is the shared dispatcher
        // instance itself.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
        val callback = field("dispatchCallback")
        // Re-posts the dispatcher's callback only for the wakeups its flags mark as still
        // scheduled. A pending trampoline goes back on its handler and a pending frame back on its
        // choreographer, so the flags and the queued work agree again.
        if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
        if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    }
}
