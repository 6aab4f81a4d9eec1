/*
 * Fetches the latest app version info from the server and turns every caught exception into a null
 * result. Each call builds a fresh API service from the endpoint storage and registers a debug
 * exception throw point. It then calls the service with the default user agent and the request's
 * platform, current version and time. Caught exceptions are audited as app-update-prompt errors,
 * except cancellation, which is only logged at debug level.
 */
package com.selredex.mobile.lib.updateprompt.data.datasource

import com.selredex.mobile.lib.debugtools.queueexception.ExceptionThrowPoint
import com.selredex.mobile.lib.debugtools.queueexception.QueueExceptionHelper
import com.selredex.mobile.lib.extensions.UserAgentHelper
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.logger.domain.error.ServerException
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.updateprompt.data.datasource.factory.AppVersionApiServiceFactory
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionRequest
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionResponse
import java.util.concurrent.CancellationException

@LogCtrl(module = LogModule.API)
internal class AppVersionDataSourceProvider(
    private val appVersionApiServiceFactory: AppVersionApiServiceFactory,
    private val buildEndpointStorage: BuildEndpointStorage) : AppVersionDataSource {

    private val logger = getLogger()

    override suspend fun getAppVersionResponse(appVersionRequest: AppVersionRequest): AppVersionResponse? {
        try {
            val appVersionApiService = appVersionApiServiceFactory.createApiService(buildEndpointStorage)
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.APP_VERSION_DATA_SOURCE)
            return appVersionApiService.getLatestVersionSuccessResponseModel(
                UserAgentHelper.getDefaultUserAgent(),
                appVersionRequest.platform,
                appVersionRequest.currentAppVersion,
                appVersionRequest.currentTime
            )
        } catch (e: Exception) {
            // ServerException and OkHttpNetworkException are replaced by new instances built only
            // from the response code or response error before logging; any other exception is
            // logged as it is.
            var throwable: Exception = e
            if (e is ServerException) {
                throwable = ServerException(e.responseCode)
            } else if (e is OkHttpNetworkException) {
                throwable = OkHttpNetworkException(e.responseError)
            } else {
                throwable = e
            }
            // Cancellation is not rethrown either, so the caller just gets null.
            if (e is CancellationException) {
                logger.debug("error : CancellationException", e)
            } else {
                logger.atInternalAndExternalAudit()
                    .log(
                        ErrorLogEvent.AppUpdatePrompt.appVersionError(
                            throwable))
            }
        }
        // Reached only from the catch block, so null means the request failed.
        return null
    }

}
