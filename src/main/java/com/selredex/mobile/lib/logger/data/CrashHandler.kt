package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.LogHandler

/**
 * The crash-report sink installed with [CrashLogger.init]. All members have defaults, so an empty
 * implementation drops everything.
 */
interface CrashHandler : LogHandler {

    /** Records a non-fatal exception. */
    fun log(throwable: Throwable) {
        // Intentional NOP
    }

    /** Tags later reports with the signed-in user. */
    fun setUserId(userId: String) {
        // Intentional NOP
    }
}
