/*
 * Implements OAuthRepository over a remote OAuth service: password, quick-login, refresh and SSO
 * code-exchange grants each return an OAuthToken, and createSession turns a token into an
 * OAuthSession. Every call builds a fresh OAuthService through the factory, passing the same
 * connectivity interceptor and latency detector, then copies the response fields into a domain
 * model. On any exception a call logs it through ErrorLogger, then throws what getException maps
 * it to, so callers see only a small set of exception types. The class keeps no mutable state, so
 * calls can run in any order.
 */
package com.selredex.mobile.lib.auth.oauth.data

import com.google.gson.Gson
import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toOnlineError
import com.selredex.mobile.lib.auth.oauth.data.api.OAuthService
import com.selredex.mobile.lib.auth.oauth.data.api.model.request.GsonClientUsername
import com.selredex.mobile.lib.auth.oauth.data.api.model.request.GsonDevice
import com.selredex.mobile.lib.auth.oauth.data.api.model.request.GsonEmployeeUsername
import com.selredex.mobile.lib.auth.oauth.data.factory.OAuthApiServiceFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.password.ClientUser
import com.selredex.mobile.lib.auth.oauth.domain.model.password.EmployeeUser
import com.selredex.mobile.lib.auth.oauth.domain.model.password.PasswordRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.refresh.RefreshRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.session.OAuthSession
import com.selredex.mobile.lib.auth.oauth.domain.model.ssocodeexchange.SsoCodeExchangeRequest
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader
import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.data.retrofit.error.MeshNoConnectivityException
import com.selredex.mobile.lib.network.data.retrofit.error.OAuthResetQuickLoginException
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.network.data.retrofit.error.OnlineErrorException
import com.selredex.mobile.lib.network.data.retrofit.error.RetrofitBadResponseException
import com.selredex.mobile.lib.network.data.retrofit.error.ServerException
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

@LogCtrl(module = LogModule.API)
class OAuthRepositoryService(
  private val oAuthApiServiceFactory: OAuthApiServiceFactory,
  baseUrl: String,
  private val connectivityInterceptor: ConnectivityInterceptor,
  private val latencyDetector: LatencyDetector
) : OAuthRepository {

  private val logger: Logger = getLogger()

  /**
   * Inside a property initializer, the name baseUrl resolves to the constructor parameter, not
   * this property, so the value stored here is the slash-safe form of the raw argument.
   */
  private val baseUrl = StringExtensions.safeAddSlash(baseUrl)
  /**
   * This line also reads the raw constructor parameter rather than the slash-safe property above,
   * so strippedBaseUrl comes only from the result of stripEeCl. The three grant calls and
   * createSession are built on it.
   */
  private val strippedBaseUrl = StringExtensions.stripEeCl(baseUrl)


  override suspend fun getPasswordOAuthToken(passwordRequest: PasswordRequest): OAuthToken {
    return try {
      // A new service is created per call, so nothing from an earlier request's client is reused.
      val apiService = getApiService(strippedBaseUrl)
      // The username form field carries a JSON object, not a plain name.
      val usernameAsJson = getUsernameAsJson(passwordRequest)
      val clientId = passwordRequest.clientId
      val password = passwordRequest.password
      val grantType = passwordRequest.grantType
      val scope = passwordRequest.scope
      val result =
        apiService.passwordGrant(clientId, usernameAsJson, password, grantType, scope)
      OAuthToken(
        accessToken = result.accessToken,
        refreshToken = result.refreshToken,
        expiresDateInMs = result.expiresDateInMs,
        tokenType = result.tokenType,
        userHost = result.userHost,
      )
    } catch (exception: Exception) {
      ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
      // The original exception has already been logged at ERROR, so only the mapped one reaches
      // the caller.
      throw exception.getException()
    }
  }

  /**
   * Builds the username field by serializing the user, its device name, and either a PIN for an
   * EmployeeUser or a client code for a ClientUser. The when has no else branch, so it compiles
   * only while these two cases cover every user type.
   */
  private fun getUsernameAsJson(passwordRequest: PasswordRequest): String {
    val user = passwordRequest.user

    val gson = Gson()

    val device = GsonDevice(user.device.name)

    val userNameJson = when (user) {
      is EmployeeUser -> {
        val gsonUser = GsonEmployeeUsername(
          username = user.username,
          device = device,
          userPin = user.userPin,
        )
        gson.toJson(gsonUser)
      }
      is ClientUser -> {
        val gsonUser = GsonClientUsername(
          username = user.username,
          device = device,
          clientCode = user.clientCode,
        )
        gson.toJson(gsonUser)
      }
    }

    return userNameJson
  }

  override suspend fun getQuickLoginOAuthToken(quickLoginRequest: QuickLoginRequest): OAuthToken {
    return try {
      val apiService = getApiService(strippedBaseUrl)
      val clientId = quickLoginRequest.clientId
      val token = quickLoginRequest.token
      val grantType = quickLoginRequest.grantType
      // The quick-login token is sent as is, and the returned token's fields come only from the
      // response.
      val result = apiService.quickLoginGrant(clientId, token, grantType)
      OAuthToken(
        accessToken = result.accessToken,
        refreshToken = result.refreshToken,
        expiresDateInMs = result.expiresDateInMs,
        tokenType = result.tokenType,
        userHost = result.userHost
      )
    } catch (exception: Exception) {
      ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
      throw exception.getException()
    }
  }

  override suspend fun getRefreshOAuthToken(refreshRequest: RefreshRequest): OAuthToken {
    return try {
      val apiService = getApiService(strippedBaseUrl)
      val clientId = refreshRequest.clientId
      val refreshToken = refreshRequest.refreshToken
      val grantType = refreshRequest.grantType
      // The new token's refreshToken is whatever the response returns, so callers should store it
      // in place of the one they sent.
      val result = apiService.refresh(clientId, refreshToken, grantType)
      OAuthToken(
        accessToken = result.accessToken,
        refreshToken = result.refreshToken,
        expiresDateInMs = result.expiresDateInMs,
        tokenType = result.tokenType,
        userHost = result.userHost
      )
    } catch (exception: Exception) {
      ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
      throw exception.getException()
    }
  }

  override suspend fun createSession(
    oAuthToken: OAuthToken,
    accountType: AccountType
  ): OAuthSession {
    return try {
      // The account type picks the path appended to strippedBaseUrl. For example, if it is "a/",
      // ESS gives "a/ee/" and MSS gives "a/cl/". Because there is no else branch, a new
      // AccountType value fails to compile until it is handled here.
      val baseUrl = when (accountType) {
        AccountType.ESS -> "${strippedBaseUrl}ee/"
        AccountType.MSS -> "${strippedBaseUrl}cl/"
      }

      val apiService = getApiService(baseUrl)
      // The session request is authorized by a header built from the token by
      // getAuthorizationHeader.
      val authHeader = oAuthToken.getAuthorizationHeader()
      val result = apiService.createSession(authHeader)
      result.toOAuthSession()
    } catch (exception: Exception) {
      ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
      throw exception.getException()
    }
  }

  override suspend fun getSsoOAuthToken(ssoCodeExchangeRequest: SsoCodeExchangeRequest): OAuthToken {
    return try {
      // Unlike the other grants, the SSO exchange uses the slash-safe baseUrl, not
      // strippedBaseUrl.
      val apiService = getApiService(baseUrl)
      val clientId = ssoCodeExchangeRequest.clientId
      val code = ssoCodeExchangeRequest.code
      val grantType = ssoCodeExchangeRequest.grantType
      val codeVerifier = ssoCodeExchangeRequest.codeVerifier
      val redirectUri = ssoCodeExchangeRequest.redirectUri

      val result = apiService.ssoCodeExchange(
        clientId = clientId,
        code = code,
        grantType = grantType,
        codeVerifier = codeVerifier,
        redirectUri = redirectUri,
      )

      // userHost is set to the base URL this call used, not taken from the response as in the
      // other grants.
      OAuthToken(
        accessToken = result.accessToken,
        refreshToken = result.refreshToken,
        expiresDateInMs = result.expiresDateInMs,
        tokenType = result.tokenType,
        userHost = baseUrl
      )
    } catch (exception: Exception) {
      ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
      throw exception.getException()
    }
  }

  /**
   * Sends each request through the given base URL with the shared interceptor and latency
   * detector.
   */
  private fun getApiService(baseUrl: String): OAuthService {
    return oAuthApiServiceFactory.createApiService(
      baseUrl = baseUrl,
      connectivityInterceptor = connectivityInterceptor,
      latencyDetector = latencyDetector,
    )
  }

  // Maps a failed request to the exception reported to callers.
  private fun Exception.getException(): Exception {
    // Every failure is reported to analytics with its toString and message before it is mapped,
    // whatever its type.
    logger.atAnalytics().log(
      ErrorLogEvent.Authentication.accountMeshUrlError(this@getException.toString(), this@getException.message)
    )
    // An OkHttpNetworkException is mapped from its error body. Other exceptions are mapped by type
    // in the branches below.
    return if (this is OkHttpNetworkException) {
      val rawErrorBody = this.responseError.body
      // If parsing throws or yields null, the early return gives RetrofitBadResponseException and
      // skips the checks below.
      val onlineError = runCatching { rawErrorBody.toOnlineError() }.getOrNull()
        ?: return RetrofitBadResponseException()
      // Both error and errorDescription must be non-empty. For example, error
      // "invalid_refresh_token" gives OAuthResetQuickLoginException. Error "x" with description
      // "y" gives OnlineErrorException("y"). Error "x" with an empty description falls to
      // RetrofitBadResponseException.
      if (onlineError.error.isNotNullOrEmpty() &&
        onlineError.errorDescription.isNotNullOrEmpty()
      ) {
        when (onlineError.error) {
          "invalid_refresh_token" -> OAuthResetQuickLoginException()
          else -> OnlineErrorException(onlineError.errorDescription)
        }
      } else {
        RetrofitBadResponseException()
      }
    } else if (this is MeshNoConnectivityException || this is ServerException) {
      // Connectivity and server exceptions pass through unchanged, so callers can tell them apart
      // from bad responses.
      this
    } else {
      // Any other exception is replaced by RetrofitBadResponseException, and its original type and
      // message are lost to callers.
      RetrofitBadResponseException()
    }
  }
}
