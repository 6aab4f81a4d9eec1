package com.selredex.mobile.ess.launcher

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.local.ui.LOCAL_SETUP_REQUEST_CODE
import com.selredex.mobile.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A1/A2: what the launcher activity does with the intent it is started with. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val launch get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun splash(intent: Intent, endpointSet: Boolean = true): SplashActivity {
        if (endpointSet) LocalBuildConfigSetting.createInstance(app).markAsSet()
        ClearSessionUseCase().clearSession() // the in-memory session outlives another test's login in this JVM
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun routedTo(splash: SplashActivity): String? =
        shadowOf(splash).nextStartedActivity?.let { app.packageManager.resolveActivity(it, 0)!!.activityInfo.name }

    @Test
    fun localBuildOpensTheEndpointScreenAndGoesOnAtItsResult() {
        val splash = splash(launch, endpointSet = false)

        val forResult = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Actions.LOCAL, forResult.intent.action)
        assertEquals(143, forResult.requestCode)

        shadowOf(splash).receiveResult(forResult.intent, LOCAL_SETUP_REQUEST_CODE, null)
        assertEquals(LoginActivity::class.java.name, routedTo(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun repeatLauncherTapOnARunningTaskFinishesWithoutRouting() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launch)
        LocalBuildConfigSetting.createInstance(app).markAsSet()
        shadowOf(controller.get()).setIsTaskRoot(false)
        val splash = controller.setup().get()

        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun authenticationDeepLinkIsKeptAndTheAppRoutesOn() {
        val link = "https://www.ess-portal.example/v4/ee/web.php/app/pay"
        val splash = splash(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))

        assertEquals(link, DeepLinkUrlStorage.getInstance().eeUrl)
        assertEquals(LoginActivity::class.java.name, routedTo(splash))
    }
}
