/*
 * Declares a single write operation that saves a string as a local log entry.
 */
package com.selredex.mobile.lib.appinfo.domain.debug

internal interface AppInfoLocalLogHelper {

    fun saveLocalLog(content: String)
}
