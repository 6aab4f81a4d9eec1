package com.selredex.mobile.lib.mesh.data.repository

import com.google.gson.JsonSyntaxException
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.token.authorizationHeader
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.extensions.stripEeCl
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.error.BaseUrlNullException
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.logger.domain.error.ServerException
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.mesh.data.datasource.local.QuickLoginRegistrationStorage
import com.selredex.mobile.lib.mesh.data.model.GsonRegisterQuickLoginRequest
import com.selredex.mobile.lib.mesh.domain.model.RegisterQuickLoginResult
import com.selredex.mobile.lib.mesh.domain.network.RegisterQuickLoginServiceFactory
import com.selredex.mobile.lib.mesh.domain.repository.RegisterQuickLoginRepository
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

/**
 * The implementation of interface [RegisterQuickLoginRepository].
 *
 * @param registerQuickLoginServiceFactory The factory to generate API services.
 * @param baseUrlStorage The storage for the service URL.
 * @param oAuthTokenRepository The repository to retrieve the OAuth token.
 * @param quickLoginRegistrationStorage The storage for the last registration request.
 */
class RegisterQuickLoginRepositoryService(
    private val registerQuickLoginServiceFactory: RegisterQuickLoginServiceFactory,
    private val baseUrlStorage: BaseUrlStorage,
    private val oAuthTokenRepository: OAuthTokenRepository,
    private val quickLoginRegistrationStorage: QuickLoginRegistrationStorage,
) : RegisterQuickLoginRepository {

    private val logger = getLogger()

    /**
     * Registers device for Quick Login
     *
     * @param request The [GsonRegisterQuickLoginRequest] to be posted to the API.
     * @return A [RegisterQuickLoginResult] wrapped in a [Result].
     */
    override suspend fun registerQuickLogin(
        request: GsonRegisterQuickLoginRequest,
    ): Result<RegisterQuickLoginResult> {

        // The same request was already sent, so the call is skipped
        if (quickLoginRegistrationStorage.request == request) {
            // The skip is reported as a success, so callers see no difference from a fresh
            // registration.
            return Result.success(RegisterQuickLoginResult(true, null, null, true))
        }
        // The request is stored only after a successful registration, so a later call with an
        // equal request is sent again when this one fails.
        return try {
            // A missing base URL throws here and is caught by the generic handler below, yielding
            // a failed Result rather than an exception.
            val retrofitService = registerQuickLoginServiceFactory.createApiService(
                baseUrlStorage.baseUrl?.stripEeCl() ?: throw BaseUrlNullException()
            )
            val traceFunction = ::registerQuickLogin
            // The trace tag is built lazily from this function's reference, so it is only computed
            // when the repository asks for it.
            val token = oAuthTokenRepository.findManualOAuthToken { getTraceTag(traceFunction) }
            val authHeader = token?.authorizationHeader
                ?: throw OAuthTokenNotFound()

            retrofitService.registerQuickLogin(authHeader, request)
                .toRegisterQuickLoginResult()
                .let {
                    // A response that parses but reports no success still becomes a failure,
                    // carrying the server's message when one is present.
                    if (it.success) {
                        quickLoginRegistrationStorage.request = request
                        Result.success(it)
                    } else {
                        Result.failure(Exception(it.errorMessage ?: "Quicklogin registration result was not successful"))
                    }
                }
        } catch (e: JsonSyntaxException) {
            // JSON parse errors are logged as a device info update failure, not as a
            // parse-specific audit event.
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Login.updateDeviceInfoError(e))
            logger.atCrashReport().error("Error parsing JSON in RegisterQuickLoginService", e)
            Result.failure(e)
        } catch (e: IllegalArgumentException) {
            // IllegalArgumentException is treated as a null mesh ID and must be caught before the
            // general Exception branch, which would otherwise take it.
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Login.meshIdNullError(e))
            logger.atCrashReport().error("Mesh Id is Null", e)
            Result.failure(e)
        } catch (e: Exception) {
            // Server and network exceptions are rebuilt from their response code or error, so the
            // logged and returned exception holds only that field.
            val exception: Exception = when (e) {
                is ServerException -> ServerException(e.responseCode)
                is OkHttpNetworkException -> OkHttpNetworkException(e.responseError)
                else -> e
            }
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Login.updateDeviceInfoError(exception))
            logger.atCrashReport().error("Error while updating device", exception)
            Result.failure(exception)
        }
    }
}
