/*
 * Base for presenters that show, update and dismiss a network alert on a BaseActivity, with
 * orientation helpers shared by subclasses. Subclasses implement the abstract display methods.
 * setOrientationListener attaches a sensor listener that feeds raw device angles into
 * screenOrientationChanged. The listener runs until disableOrientationListener or a later
 * setOrientationListener call stops it. That listener is the only mutable state, held per
 * presenter instance.
 */
package com.selredex.mobile.lib.networkbanner.interfaces

import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.view.OrientationEventListener

import com.selredex.mobile.lib.util.activity.BaseActivity

abstract class AlertPresenter {

    companion object {
        const val DISPLAY_NO_NETWORK_BANNER = "displayNoNetworkBanner"
        const val USER_DISMISS_NO_NETWORK_BANNER = "userDismissNoNetworkBanner"
        const val DISMISS_NO_NETWORK_BANNER = "dismissNoNetworkBanner"
        const val DISPLAY_NO_NETWORK_DIALOG = "displayNoNetworkDialog"
        const val DISMISS_NO_NETWORK_DIALOG = "dismissNoNetworkDialog"
    }

    /**
     * When no callback is given, a no-op default is used.
     */
    abstract fun show(
        activity: BaseActivity,
        alert: Alert,
        callBack: () -> Unit = this::defaultCallBack
    )
    /**
     * Does nothing by default, so subclasses that do not override it ignore updates.
     */
    open fun update(
        activity: BaseActivity,
        alert: Alert,
        callBack: () -> Unit = this::defaultCallBack
    ) {}
    abstract fun dismiss(activity: BaseActivity)
    abstract fun screenOrientationChanged(activity: BaseActivity, orientation: Int)
    abstract fun isShowing(activity: BaseActivity): Boolean
    abstract fun isNotShowing(activity: BaseActivity): Boolean

    data class Alert(
        internal val message: String,
        internal val title: String?,
        internal val duration: Int?
    )

    /**
     * Reads the current configuration; isPortrait and isLandscape can both be false when the
     * orientation is undefined.
     */
    fun isPortrait(context: Context): Boolean  =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun isLandscape(context: Context): Boolean =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun defaultCallBack() {}

    private var mOrientationListener: OrientationEventListener? = null

    /**
     * Calling this again disables the previous listener before replacing it.
     */
    fun setOrientationListener(activity: BaseActivity) {
        mOrientationListener?.disable()
        // Every change is forwarded to screenOrientationChanged.
        mOrientationListener = object : OrientationEventListener(
            activity, SensorManager.SENSOR_DELAY_NORMAL
        ) {
            // orientation is in degrees from 0 to 359, or ORIENTATION_UNKNOWN when the device lies
            // flat, not a Configuration constant.
            override fun onOrientationChanged(orientation: Int) {
                screenOrientationChanged(activity, orientation)
            }
        }
        // On devices with no usable sensor the listener is stored but never enabled, so
        // screenOrientationChanged is never called.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener!!.enable()
        }
    }

    /**
     * Keeps the listener object, so resuming updates requires calling setOrientationListener
     * again.
     */
    fun disableOrientationListener() {
        mOrientationListener?.disable()
    }
}
