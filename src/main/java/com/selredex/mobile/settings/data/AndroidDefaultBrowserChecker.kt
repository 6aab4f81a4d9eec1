/*
 * Reports whether the device can open web links by resolving a view intent through the Activity's
 * package manager.
 */
package com.selredex.mobile.settings.data

import android.app.Activity
import android.content.Intent
import android.net.Uri

class AndroidDefaultBrowserChecker(private val activity: Activity) : DefaultBrowserChecker {

    override fun isDefaultBrowserEnabled(): Boolean {
        val resolveIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
        // A null result means no installed app handles http, so this returns false.
        return resolveIntent.resolveActivity(activity.packageManager) != null
    }
}
