/*
 * Launches the splash from the package's launcher intent, as the home screen would. The endpoint
 * is stored, the local config is marked set and the session is cleared first. The test then checks
 * that the splash starts an intent resolving to the login activity and finishes itself.
 */
package com.selredex.mobile.login

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.launcher.SplashActivity
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A fresh install's launch, with the endpoint already chosen, ends on the login screen. */
@RunWith(RobolectricTestRunner::class)
class SplashToLoginTest {

    @Test
    fun freshInstallLaunchEndsOnLogin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BuildEndpointStorage.getInstance(app).serverUrl = "http://127.0.0.1:1/v4/ee/"
        LocalBuildConfigSetting.createInstance(app).markAsSet()
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) } // kept in memory by other tests

        // Taking the launch intent from the package manager ties the test to the manifest's
        // launcher filter rather than to a class name.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val next = shadowOf(splash).nextStartedActivity
        // Resolving the next intent, instead of reading its component, lets an implicit action
        // intent pass as long as it reaches the login screen.
        val target = app.packageManager.resolveActivity(next, 0)!!.activityInfo.name
        assertEquals(LoginActivity::class.java.name, target)
        // The splash must finish so that Back from login does not return to it.
        assertTrue(splash.isFinishing)
    }
}
