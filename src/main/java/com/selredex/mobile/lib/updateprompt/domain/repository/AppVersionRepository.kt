package com.selredex.mobile.lib.updateprompt.domain.repository

import com.selredex.mobile.lib.updateprompt.data.model.AppVersionRequest
import com.selredex.mobile.lib.updateprompt.domain.model.AppVersionResult

/**
 * AppVersion Repository.
 */
interface AppVersionRepository {

    /**
     * Requests for App Version info.
     *
     * @param appVersionRequest represents the object request utilized to invoke the API.
     * @return the app version result containing relevant app version data, null if there is an
     * issue while making the request or parsing the response.
     */
    suspend fun updateAppVersionInfo(appVersionRequest: AppVersionRequest): AppVersionResult?
}
