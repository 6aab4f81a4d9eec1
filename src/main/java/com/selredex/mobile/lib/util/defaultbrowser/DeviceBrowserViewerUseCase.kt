/*
 * Opens a URL through the presenter only when the browser checker reports a default browser, and
 * otherwise asks the presenter to show an error; the factory pairs the given presenter with an
 * Activity-backed checker.
 */
package com.selredex.mobile.lib.util.defaultbrowser

import android.app.Activity

class DeviceBrowserViewerUseCase(
    private val defaultBrowserChecker: DefaultBrowserChecker,
    private val presenter: Presenter
) {

    fun tryOpeningInBrowser(url: String) {
        if (defaultBrowserChecker.isDefaultBrowserEnabled()) {
            presenter.launchBrowser(url)
        } else {
            presenter.showNoDefaultBrowserEnabledError()
        }
    }

    interface Presenter {
        fun showNoDefaultBrowserEnabledError()
        fun launchBrowser(url: String)
    }

    companion object Factory {
        fun createInstance(activity: Activity, presenter: Presenter) =
            DeviceBrowserViewerUseCase(AndroidDefaultBrowserChecker(activity), presenter)
    }
}
