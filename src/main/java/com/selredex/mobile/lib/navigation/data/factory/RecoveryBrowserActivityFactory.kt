/*
 * Builds an explicit intent by class name, so this module needs no compile-time reference to the
 * activity.
 */
package com.selredex.mobile.lib.navigation.data.factory

import android.content.Intent

/** The in-app recovery browser (ess.passwordrecovery.RecoveryBrowserActivity) on [endpoint]. */
object RecoveryBrowserActivityFactory {
    /**
     * The app's package; setClassName needs it together with the fully qualified class name.
     */
    private const val PACKAGE_NAME = "com.selredex.mobile"

    fun createIntent(endpoint: String): Intent =
        Intent().setClassName(PACKAGE_NAME, "$PACKAGE_NAME.ess.passwordrecovery.RecoveryBrowserActivity")
            .putExtra("url", endpoint)
}
