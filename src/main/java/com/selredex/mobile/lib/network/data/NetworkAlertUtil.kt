/*
 * The banner and dialog presenters live in the companion and are created on first use, so every
 * instance and every static call share the same two. The dialog path runs on the caller's thread,
 * while the banner calls switch to the screen's UI thread themselves.
 */
package com.selredex.mobile.lib.network.data

import android.app.Activity
import androidx.annotation.StringRes
import com.selredex.mobile.lib.network.R
import com.selredex.mobile.lib.networkbanner.factory.AlertPresenterFactory
import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter
import com.selredex.mobile.lib.util.activity.BaseActivity
import javax.inject.Inject

/**
 * The no-network alerts on a screen: the dialog a screen's state asks for, and the banner the
 * connectivity callbacks show on the current screen (on its UI thread). Screens that are not
 * [BaseActivity] get none.
 */
class NetworkAlertUtil @Inject constructor() {

    /** Shows the no-network dialog on [activity], or dismisses it when [show] is false. */
    fun showNoNetworkAlert(activity: BaseActivity, show: Boolean) {
        if (show) {
            dialog.show(activity, AlertPresenter.Alert(activity.getString(R.string.error_network_connection), null, null))
        } else {
            dialog.dismiss(activity)
        }
    }

    companion object {

        private val banner: AlertPresenter by lazy { AlertPresenterFactory.createBanner() }
        private val dialog: AlertPresenter by lazy { AlertPresenterFactory.createDialog() }

        /** Shows the no-network banner with [messageRes] on [activity]; [onDismiss] runs when the user closes it. */
        @JvmStatic
        @JvmOverloads
        fun showNoNetworkAlert(
            activity: Activity?,
            @StringRes messageRes: Int = R.string.error_network_connection,
            onDismiss: () -> Unit = {}
        ) {
            // A null activity, or one that is not a BaseActivity, ends the call quietly.
            // runOnUiThread lets connectivity callbacks call this from any thread.
            val screen = activity as? BaseActivity ?: return
            screen.runOnUiThread { banner.show(screen, AlertPresenter.Alert(screen.getString(messageRes), null, null), onDismiss) }
        }

        @JvmStatic
        fun dismissNoNetworkAlert(activity: Activity?) {
            // Uses the same guard as showing: only a BaseActivity's banner is dismissed, and only
            // on its UI thread.
            val screen = activity as? BaseActivity ?: return
            screen.runOnUiThread { banner.dismiss(screen) }
        }
    }
}
