/*
 * Declares the app-version check as one suspend call, so callers deal with a failed check through
 * its null answer.
 */
package com.selredex.mobile.lib.updateprompt.data.datasource

import com.selredex.mobile.lib.updateprompt.data.model.AppVersionRequest
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionResponse

interface AppVersionDataSource {
    /** The server's answer, or null when the check fails. */
    suspend fun getAppVersionResponse(appVersionRequest: AppVersionRequest): AppVersionResponse?
}
