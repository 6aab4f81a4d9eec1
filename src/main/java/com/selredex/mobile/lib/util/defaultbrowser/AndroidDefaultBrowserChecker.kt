package com.selredex.mobile.lib.util.defaultbrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri

class AndroidDefaultBrowserChecker(private val activity: Activity) : DefaultBrowserChecker {

    override fun isDefaultBrowserEnabled(): Boolean {
        val defaultBrowser = defaultBrowser()
        // resolveActivity returns null when nothing can handle the intent.
        return defaultBrowser.resolveActivity(activity.packageManager) != null
    }

    private fun defaultBrowser(): Intent {
        val defaultBrowser = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://")
        )

        return defaultBrowser
    }
}
