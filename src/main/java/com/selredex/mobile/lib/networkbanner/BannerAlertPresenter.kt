/*
 * An AlertPresenter that draws the alert as a TextView inside the activity's content frame. It
 * finds the banner again by its view id rather than holding it in a field, so one presenter can
 * serve any number of activities. show creates the banner on first use and reuses it after that,
 * update just calls show again, and isShowing and dismiss look the view up by the same id.
 */
package com.selredex.mobile.lib.networkbanner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.selredex.mobile.lib.network.R
import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter
import com.selredex.mobile.lib.util.activity.BaseActivity

/**
 * Shows the no-network alert as a banner at the top of the screen's content; a tap on the banner
 * dismisses it and calls back (the user dismissed it).
 */
class BannerAlertPresenter private constructor() : AlertPresenter() {

    override fun show(activity: BaseActivity, alert: Alert, callBack: () -> Unit) {
        // Without a content frame nothing is shown and no callback is set.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Reusing an existing banner keeps repeated show or update calls from stacking banners.
        // Only the text and the click listener are replaced.
        val banner = content.findViewById<TextView>(R.id.noNetworkBanner) ?: TextView(activity).apply {
            id = R.id.noNetworkBanner
            setBackgroundColor(0xFFB00020.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            // This is 12 dp in pixels; for example, at density 2.0 the padding on every side is 24
            // px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            content.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        banner.text = alert.message
        // Each call replaces the listener, so a tap runs only the latest callBack.
        banner.setOnClickListener {
            dismiss(activity)
            callBack()
        }
    }

    override fun update(activity: BaseActivity, alert: Alert, callBack: () -> Unit) = show(activity, alert, callBack)

    override fun dismiss(activity: BaseActivity) {
        // The banner is removed from whatever parent holds it. Nothing happens when there is no
        // banner.
        activity.findViewById<View>(R.id.noNetworkBanner)?.let { (it.parent as ViewGroup).removeView(it) }
    }

    override fun screenOrientationChanged(activity: BaseActivity, orientation: Int) {}

    override fun isShowing(activity: BaseActivity): Boolean = activity.findViewById<View>(R.id.noNetworkBanner) != null

    override fun isNotShowing(activity: BaseActivity): Boolean = !isShowing(activity)

    companion object Factory {
        fun create(): AlertPresenter = BannerAlertPresenter()
    }
}
