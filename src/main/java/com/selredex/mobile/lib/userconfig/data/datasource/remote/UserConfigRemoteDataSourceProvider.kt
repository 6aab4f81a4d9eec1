/*
 * Fetches the user configuration from the server and turns every failure into one of a few
 * exception types. getUserConfig looks up the manual OAuth token, creates an API service, and
 * sends the auth header, the caller's headers, a locale hash list and a platform name. When
 * AppInfo.targetManualEndpoints is set, URLs in the result go through replaceSubDomain with the
 * stored server's base URL, via convertUserConfiguration and convertMTAccounts. Failures are
 * logged to the audit and crash-report loggers, then getException picks the exception callers
 * receive.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.remote

import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.strings.hash.StaticStringResourceHashRepository
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.token.authorizationHeader
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.extensions.baseUrl
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.extensions.replaceSubDomain
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.error.NoConnectivityException
import com.selredex.mobile.lib.network.data.retrofit.error.OAuthResetQuickLoginException
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.logger.domain.error.OnlineErrorException
import com.selredex.mobile.lib.network.data.retrofit.error.RetrofitBadResponseException
import com.selredex.mobile.lib.logger.domain.error.ServerException
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.network.data.utils.extensions.toOnlineError
import com.selredex.mobile.lib.userconfig.data.datasource.remote.factory.UserConfigApiServiceFactory
import com.selredex.mobile.lib.userconfig.data.models.MileageTrackerAccountModel
import com.selredex.mobile.lib.userconfig.data.models.UserConfigModel
import java.util.concurrent.CancellationException

/**
 * Holds no state of its own besides the logger, and every getUserConfig call creates its own API
 * service.
 */
@LogCtrl(LogModule.LOGIN)
class UserConfigRemoteDataSourceProvider(private val userConfigApiServiceFactory: UserConfigApiServiceFactory,
                                         private val oAuthTokenRepository: OAuthTokenRepository,
                                         private val buildEndPointStorage: BuildEndpointStorage,
                                         private val staticStringResourceHashRepository: StaticStringResourceHashRepository) : UserConfigRemoteDataSource {

    private val logger: Logger = getLogger()

    /**
     * Null headers are sent as an empty map. The method either returns the model, rewritten or
     * not, or throws whatever getException returns.
     */
    override suspend fun getUserConfig(headers: Map<String, String?>?): UserConfigModel =
            try {
                val traceFunction = ::getUserConfig
                // A missing manual token fails fast with OAuthTokenNotFound, which getException
                // passes through unchanged.
                val oAuthToken = oAuthTokenRepository.findManualOAuthToken { getTraceTag(traceFunction) }
                        ?: throw OAuthTokenNotFound()
                val authHeader = oAuthToken.authorizationHeader
                val originalUserConfig = userConfigApiServiceFactory.createApiService()
                        .getUserConfigModel(authHeader, headers ?: emptyMap(), createLocaleHashes(), "android")
                // URLs are rewritten only when the app targets manual endpoints. Otherwise the
                // server's model is returned as is.
                if (AppInfo.targetManualEndpoints) convertUserConfiguration(originalUserConfig) else originalUserConfig
            } catch (exception: Exception) {
                // Coroutine cancellation must propagate untouched. Without this line it would be
                // logged as a user-config error and wrapped in RetrofitBadResponseException by the
                // else branch of getException.
                if (exception is CancellationException) throw exception
                var tempException = exception
                // Server and OkHttp errors are replaced by new instances built only from the
                // response code or the response error. What is logged and mapped therefore carries
                // none of the original exception's cause.
                if (tempException is ServerException) {
                    tempException = ServerException(tempException.responseCode)
                } else if (tempException is OkHttpNetworkException) {
                    tempException = OkHttpNetworkException(tempException.responseError)
                }
                logger.atInternalAndExternalAudit().log(ErrorLogEvent.Login.userConfigurationError(tempException))
                logger.atCrashReport().log(tempException)
                throw getException(tempException)
            }

    /**
     * Joins each preferred locale as tag:hash with commas. For example, locales en-US and de-DE
     * give "en-US:<hash>,de-DE:<hash>", and an empty preference list gives an empty string.
     */
    private fun createLocaleHashes(): String =
            AppInfo.appLocalePreferenceList.joinToString(separator = ",") {
                it.toLanguageTag() + ":" + staticStringResourceHashRepository.getStringSetHash(it)
            }

    private fun convertUserConfiguration(userConfigModel: UserConfigModel): UserConfigModel {
        // trim strips slashes from both ends, so a base URL ending in "/" is passed on without it.
        val serverUrl = buildEndPointStorage.serverUrl.baseUrl.trim('/')
        // Arguments are positional, so their order must match UserConfigModel's constructor. Null
        // URLs stay null. Non-URL fields, meshAccounts, auditUploadUrl and updateStringsUrl are
        // copied unchanged.
        return UserConfigModel(
                userConfigModel.meshUiFeature,
                userConfigModel.priorityRedirectUrl?.replaceSubDomain(serverUrl),
                userConfigModel.defaultAccountUrl?.replaceSubDomain(serverUrl),
                userConfigModel.managePreferredEmployeeAccountUrl?.replaceSubDomain(serverUrl),
                userConfigModel.managePreferredManagerAccountUrl?.replaceSubDomain(serverUrl),
                userConfigModel.singleEmployeeAccountUrl?.replaceSubDomain(serverUrl),
                userConfigModel.singleManagerAccountUrl?.replaceSubDomain(serverUrl),
                userConfigModel.multipleEmployeeAccountsUrl?.replaceSubDomain(serverUrl),
                userConfigModel.multipleManagerAccountsUrl?.replaceSubDomain(serverUrl),
                userConfigModel.manageAccountsUrl?.replaceSubDomain(serverUrl),
                userConfigModel.addManagerAccountsUrl?.replaceSubDomain(serverUrl),
                convertMTAccounts(serverUrl, userConfigModel),
                userConfigModel.meshAccounts,
                userConfigModel.managerContactUsUrl?.replaceSubDomain(serverUrl),
                userConfigModel.managerHelpPdfUrl?.replaceSubDomain(serverUrl),
                userConfigModel.userDisplayName,
                userConfigModel.auditUploadUrl,
                userConfigModel.timeClockLiteModel,
                userConfigModel.meshMasterId,
                userConfigModel.singleActionCenterUrl?.replaceSubDomain(serverUrl),
                userConfigModel.multipleActionCenterUrl?.replaceSubDomain(serverUrl),
                userConfigModel.isMobileTranslationsEnabled,
                userConfigModel.updateStrings,
                userConfigModel.updateStringsUrl
        )
    }

    /**
     * Keeps the account order and returns an empty list when there are no accounts. These URL
     * fields are non-null, so replaceSubDomain is applied to each one directly.
     */
    private fun convertMTAccounts(serverUrl: String, userConfigModel: UserConfigModel): List<MileageTrackerAccountModel> =
            mutableListOf<MileageTrackerAccountModel>().also { mtAccounts ->
                userConfigModel.mileageTrackerAccounts.forEach { acct ->
                    mtAccounts.add(MileageTrackerAccountModel(
                            acct.clientCode,
                            acct.eeCode,
                            acct.uploadTripUrl.replaceSubDomain(serverUrl),
                            acct.tripAlertUrl.replaceSubDomain(serverUrl),
                            acct.checkSyncStatusUrl.replaceSubDomain(serverUrl),
                            acct.addReceiptUrl.replaceSubDomain(serverUrl),
                            acct.safetyMessageAuditUrl.replaceSubDomain(serverUrl),
                            acct.companyName,
                            acct.procCity
                    ))
                }
            }

    /**
     * OkHttp errors are mapped by parsing their response body. NoConnectivityException and
     * OAuthTokenNotFound are returned as is, and anything else is wrapped in
     * RetrofitBadResponseException with the original exception as its cause.
     */
    private fun getException(exception: Exception): Exception =
            when (exception) {
                is OkHttpNetworkException -> try {
                    val onlineError = exception.responseError.body.toOnlineError()
                    // Both error and description must be non-empty. Otherwise the error is treated
                    // as a bad response.
                    if (onlineError.error.isNotNullOrEmpty() && onlineError.errorDescription.isNotNullOrEmpty()) {
                        // Only the exact code "invalid_refresh_token" leads to a quick-login
                        // reset. Any other server error becomes OnlineErrorException carrying its
                        // description and header.
                        if (onlineError.error == "invalid_refresh_token") {
                            OAuthResetQuickLoginException()
                        } else {
                            OnlineErrorException(onlineError.errorDescription, onlineError.errorHeader)
                        }
                    } else {
                        // Here this is the provider, so the message names
                        // UserConfigRemoteDataSourceProvider.
                        RetrofitBadResponseException(
                                "Response error and the description are null in ${this::class.java.simpleName}", exception
                        )
                    }
                } catch (oAuthTokenException: OAuthResetQuickLoginException) {
                    oAuthTokenException
                } catch (errorResponseParseError: Exception) {
                    // A body that fails to parse also becomes RetrofitBadResponseException, with
                    // the OkHttp exception kept as its cause.
                    RetrofitBadResponseException(
                            "Error parsing error response in ${this::class.java.simpleName}", exception
                    )
                }
                is NoConnectivityException, is OAuthTokenNotFound -> exception
                else -> RetrofitBadResponseException(
                        "Unexpected exception occurred in ${this::class.java.simpleName}, defaulting to RetrofitBadResponseException", exception
                )
            }
}
