/*
 * One process-wide value, kept until it is reassigned and lost when the process ends.
 */
package com.selredex.mobile.lib.arch.viewstate

/** The page of a notification's direct response, while one waits to be shown. */
object DirectResponseStateManager {
    var notificationUrl: String? = null
}
