/*
 * Assembles an EssBottomNavBarHelper from the calling activity, its web view and process-wide
 * session and mileage tracker services. @JvmStatic lets Java callers invoke createInstance as a
 * plain static method.
 */
package com.selredex.mobile.ess.navbar

import androidx.fragment.app.FragmentActivity

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.browser.interfaces.application.WebPresenter
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.esslib.video.VideoEnabledWebView
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

/**
 * Creates EssBottomNavBarHelper
 **/
object EssBottomNavBarHelperFactory {

    /**
     * @param activity - the calling Activity
     * @param webView - the ESS browser WebView
     * @return EssBottomNavBarHelper - an instance of the helper
     */
    @JvmStatic
    fun createInstance(activity: FragmentActivity, webView: VideoEnabledWebView): EssBottomNavBarHelper {
        // A missing WebPresenter becomes null through the safe cast. A URL storage of the wrong
        // type fails the hard cast with ClassCastException instead.
        return EssBottomNavBarHelper(
                activity,
                webView,
                activity.supportFragmentManager,
                SessionBaseUrlStorage.getInstance() as BaseUrlStorage,
                MileageTrackerAccessServiceFactory.getInstance(activity),
                SessionStorageFactory.createInstance(),
                activity as? WebPresenter)
    }
}
