/*
 * Holds the intent filter string shared by notification intents.
 */
package com.selredex.mobile.lib.navigation.domain

object IntentFilters {

    const val NOTIFICATION_INTENT = "com.selredex.mobile.ess.notification"

}
