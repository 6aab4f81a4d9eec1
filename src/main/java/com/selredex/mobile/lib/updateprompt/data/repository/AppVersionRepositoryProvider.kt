/*
 * Fetches the app version response from the data source and maps it to the domain
 * AppVersionResult.
 */
package com.selredex.mobile.lib.updateprompt.data.repository

import com.selredex.mobile.lib.updateprompt.data.datasource.AppVersionDataSource
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionRequest
import com.selredex.mobile.lib.updateprompt.data.model.toAppVersionResult
import com.selredex.mobile.lib.updateprompt.domain.model.AppVersionResult
import com.selredex.mobile.lib.updateprompt.domain.repository.AppVersionRepository

/**
 * [AppVersionRepository] implementation that retrieves the App Version result from the [AppVersionDataSource].
 */
internal class AppVersionRepositoryProvider(
        private val appVersionDataSource: AppVersionDataSource
) : AppVersionRepository {

    override suspend fun updateAppVersionInfo(appVersionRequest: AppVersionRequest): AppVersionResult? {
        val response = appVersionDataSource.getAppVersionResponse(appVersionRequest)
        // The safe call returns null without mapping when the data source gives no response, so
        // callers see null rather than an error.
        return response?.toAppVersionResult()
    }
}
