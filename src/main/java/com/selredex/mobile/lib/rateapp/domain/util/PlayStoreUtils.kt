/*
 * Builds the store page address from the running package name, so every app using this code opens
 * its own page.
 */
package com.selredex.mobile.lib.rateapp.domain.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The app's store page, opened in the browser. */
object PlayStoreUtils {
    private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="

    @JvmStatic
    fun openGooglePlayPage(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the page. If nothing
        // can handle the view intent, startActivity throws ActivityNotFoundException.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
