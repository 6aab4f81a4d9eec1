/*
 * Builds a ClBottomNavBarHelper from an activity and its web view. It takes the fragment manager
 * from the activity, and the session URL storage, mileage tracker access service and session
 * storage from their shared factories.
 */
package com.selredex.mobile.ess.navbar

import androidx.fragment.app.FragmentActivity

import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ess.browser.interfaces.application.WebPresenter
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.esslib.video.VideoEnabledWebView
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

/** Creates ClBottomNavBarHelper */
object ClBottomNavBarHelperFactory {

    /** The activity is passed on as WebPresenter only if it implements it. */
    @JvmStatic
    fun createInstance(activity: FragmentActivity, webView: VideoEnabledWebView): ClBottomNavBarHelper {
        // A hard cast is used on the URL storage singleton, so it throws ClassCastException if
        // that object is not a BaseUrlStorage. The mileage tracker service is resolved with the
        // activity as its context.
        return ClBottomNavBarHelper(
                activity,
                webView,
                activity.supportFragmentManager,
                SessionBaseUrlStorage.getInstance() as BaseUrlStorage,
                MileageTrackerAccessServiceFactory.getInstance(activity),
                SessionStorageFactory.createInstance(),
                activity as? WebPresenter)
    }
}
