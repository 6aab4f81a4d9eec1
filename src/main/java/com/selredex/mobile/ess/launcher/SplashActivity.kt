package com.selredex.mobile.ess.launcher

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.core.coroutine.ScopedActivity
import com.selredex.mobile.core.flow.AppRoutingUseCase
import com.selredex.mobile.ess.launcher.viewmodel.SplashViewModel
import com.selredex.mobile.ess.launcher.viewmodel.SplashViewModelFactory
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.deeplink.domain.util.DeepLinkHelper
import com.selredex.mobile.lib.devicemigrations.pie.domain.usecase.PrePieMigrationUseCase
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory

/**
 * First client activity started when the app launches. It stores an authentication deep link if
 * present and either finishes right away or routes on to the app.
 */
@LogCtrl(module = LogModule.GUI)
class SplashActivity : ScopedActivity() {

    private lateinit var viewModel: SplashViewModel
    private val logger = this.getLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBuildConfigProperties()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 143 is the result code the local endpoint setup screen returns here; any other result
        // goes to the default handling.
        if (resultCode == 143) {
            onEndpointsPrepared()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onEndpointsPrepared() {
        // Checked before the ViewModel is created, so a redundant launch only stores the deep link.
        if (shouldFinishSplash()) {
            addDeepLinkToStorageIfAvailable()
            finish()
            return
        }

        viewModel = ViewModelProvider(this, ViewModelFactory { SplashViewModelFactory.createInstance() }).get(
            SplashViewModel::class.java
        )

        setupApp()

        // Checked again after storing the deep link, so the link is kept even when the splash then
        // finishes.
        if (shouldFinishSplash()) {
            finish()
        } else {
            goToApp()
        }
    }

    private fun setupApp() {
        addDeepLinkToStorageIfAvailable()
        // Before the routing, which opens quick login only while it can still be used.
        PrePieMigrationUseCase.getInstance(this).migrate()
    }

    private fun addDeepLinkToStorageIfAvailable() {
        if (DeepLinkHelper.hasAuthenticationDeepLink(intent)) {
            // Without a data string nothing is stored, even for an authentication deep link.
            intent.dataString?.let {
                val deepLinkUrlStorage = DeepLinkUrlStorage.getInstance()
                deepLinkUrlStorage.eeUrl = it
            }
        }
    }

    /**
     * If the user taps the app icon while the app is already opened then
     * we need to short-circuit and exit out of this activity, as the main
     * activity is already opened.
     */
    private fun shouldFinishSplash(): Boolean {
        // An LMS end link also finishes the splash without routing.
        return fromLauncher() || DeepLinkHelper.containsLmsEndLink(intent)
    }

    private fun fromLauncher(): Boolean {
        // A launcher-category intent on a task that already has a root counts as a repeat icon
        // tap, unless notification extras mark it as a notification tap.
        return isNotTaskRoot()
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && !isFromNotificationTap()
    }

    private fun isNotTaskRoot(): Boolean {
        return !isTaskRoot
    }

    private fun isFromNotificationTap(): Boolean {
        // Any one of these extras is enough to treat the launch as a notification tap.
        return intent.hasExtra("actionUri")
            || intent.hasExtra("accountId")
            || intent.hasExtra("notificationId")
            || intent.hasExtra("user")
    }

    private fun goToApp() {
        logger.trace("goApp : {}", intent)

        val aruc = AppRoutingUseCase.createInstance(this)
        val activityIntent = aruc.getActivityIntent(intent)
        logger.debug("goApp : activityIntent={}", activityIntent)

        // If the scene transition fails, the same intent starts without animation so routing still
        // happens.
        try {
            startActivity(activityIntent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
        } catch (e: Exception) {
            logger.atCrashReport().warn("goToApp : transitionAnimation issues", e)
            startActivity(activityIntent)
        }
        // Finishing removes the splash from the back stack in both cases.
        finish()
    }

    private fun setupBuildConfigProperties() {
        // Only the local debug flavor with no saved setting waits for the endpoint screen; all
        // others proceed at once.
        if (AppInfo.isLocalDebugFlavor() && LocalBuildConfigSetting.createInstance(this).isNotSet()) {
            startActivityForResult(Actions.getLocalIntent(), 143)
        } else {
            onEndpointsPrepared()
        }
    }

}
