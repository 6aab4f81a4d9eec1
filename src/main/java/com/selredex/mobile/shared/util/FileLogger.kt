/*
 * Holds a path under the app's external files directory and a date formatter; its write methods
 * accept data, a file name and a timestamp flag, and return without writing anything.
 */
package com.selredex.mobile.shared.util

import android.content.Context

import com.selredex.mobile.shared.logging.audit.logger.http.DateTimeFormatter
import com.selredex.mobile.shared.logging.audit.logger.http.IsoCentralDateTimeFormatter

import java.io.File
import java.util.Date

class FileLogger constructor(context: Context) {
    /**
     * getExternalFilesDir can return null, for example when shared storage is unavailable, hence
     * the nullable type.
     */
    private var path: File? = context.getExternalFilesDir(null)
    private var dateTimeFormatter: DateTimeFormatter = IsoCentralDateTimeFormatter()

    // Writing to the log file is disabled.
    @JvmOverloads
    fun writeData(logData: String, filePath: String = "commonLogger", printTimeStamp: Boolean = true) {
    }

    // Writing the stack trace to a file is disabled.
    @JvmOverloads
    fun writeStackTraceToFile(currentThread: Thread, fileName: String = "commonStackTrace") {
    }

    /**
     * Yields a suffix of "  || DATE and Time --> " followed by the current time as the formatter
     * renders it.
     */
    private fun getCurrentTimeInFriendlyFormat(): String {
        return "  || DATE and Time --> " + dateTimeFormatter.format(Date(System.currentTimeMillis()))
    }
}
