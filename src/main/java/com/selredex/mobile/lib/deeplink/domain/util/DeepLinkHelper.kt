package com.selredex.mobile.lib.deeplink.domain.util

import android.content.Intent
import android.net.Uri

/**
 * Reads the deep link (the intent's data URI) an activity was started with.
 *
 * - An authentication deep link is a web link into the employee portal (a path with "/ee/"),
 *   opened with ACTION_VIEW. The app keeps it and opens it once the user has logged in.
 * - An LMS end link ("wrapper/lms/end" in the link) is where a course opened outside the app sends
 *   the user back; it only needs to bring the running app to the front.
 */
object DeepLinkHelper {

    private const val EE_PATH_SEGMENT = "/ee/"
    private const val LMS_END_LINK = "wrapper/lms/end"

    @JvmStatic
    fun hasAuthenticationDeepLink(intent: Intent?): Boolean {
        // A null intent, a different action or missing data returns false before the URI is
        // examined.
        val uri = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data ?: return false
        return isWebLink(uri) &&
            uri.path.orEmpty().contains(EE_PATH_SEGMENT, ignoreCase = true) &&
            !containsLmsEndLink(intent)
    }

    @JvmStatic
    fun containsLmsEndLink(intent: Intent?): Boolean {
        // Matches anywhere in the whole data string, including the host and the query, and ignores
        // case; a null intent or one without data gives false.
        return intent?.dataString?.contains(LMS_END_LINK, ignoreCase = true) ?: false
    }

    private fun isWebLink(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }
}
