package com.selredex.mobile.settings.data

import android.app.Activity

class DeviceBrowserViewerUseCase(
    private val defaultBrowserChecker: DefaultBrowserChecker,
    private val presenter: Presenter
) {

    /**
     * Launches the url only when a browser can handle it; otherwise the presenter shows an error
     * snackbar.
     */
    fun tryOpeningInBrowser(url: String) {
        if (defaultBrowserChecker.isDefaultBrowserEnabled()) {
            presenter.launchBrowser(url)
        } else {
            presenter.showErrorSnackBar()
        }
    }

    interface Presenter {
        fun showErrorSnackBar()
        fun launchBrowser(url: String)
    }

    /**
     * Wires the Android-backed checker to the given presenter.
     */
    companion object Factory {
        fun createInstance(activity: Activity, presenter: Presenter) =
            DeviceBrowserViewerUseCase(AndroidDefaultBrowserChecker(activity), presenter)
    }
}
