/*
 * Registers a push notification token with the server and reports the outcome as a Result instead
 * of throwing. register passes through three stages, each of which ends in a failure Result when
 * it goes wrong. First it looks up a manual OAuth token and calls the registration API, then it
 * maps the Gson response to a domain result, and last it checks that result's success flag. The
 * Factory companion wires the dependencies from a Context.
 */
package com.selredex.mobile.lib.pushnotifications.data.repository

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.pushnotifications.data.network.PushNotificationRegistrationApi
import com.selredex.mobile.lib.pushnotifications.data.remote.model.GsonPushNotificationRegistrationResult
import com.selredex.mobile.lib.pushnotifications.data.remote.model.toGsonPushNotificationRegistrationRequest
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationRegistrationStorage
import com.selredex.mobile.lib.pushnotifications.domain.error.PushNotificationRegistrationError
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationRequest
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotificationRegistrationResult
import com.selredex.mobile.lib.pushnotifications.domain.repository.PushNotificationRegistrationRepository
import kotlin.Lazy
import kotlin.Result

public class PushNotificationRegistrationRepositoryImpl(
  private val pushNotificationRegistrationApi: Lazy<PushNotificationRegistrationApi>,
  private val oAuthTokenRepository: OAuthTokenRepository,
  private val requestCache: Lazy<PushNotificationRegistrationStorage>
) : PushNotificationRegistrationRepository {

  override suspend fun register(request: PushNotificationRegistrationRequest): Result<PushNotificationRegistrationResult> {
    val gsonRequest = request.toGsonPushNotificationRegistrationRequest()

    // The token lookup and the network call share one try, so a missing token (OAuthTokenNotFound)
    // and a transport error are both turned into a failure by
    // PushNotificationRegistrationError.Factory.fromException.
    val response: GsonPushNotificationRegistrationResult = try {
      // A null token, or a token with no authorization header, both fall through to
      // OAuthTokenNotFound.
      val authToken = oAuthTokenRepository.findManualOAuthToken { getTraceTag(::register) }?.getAuthorizationHeader()
        ?: throw OAuthTokenNotFound()
      // Reading value builds the API on first use, so the API is not constructed when the token
      // lookup fails.
      pushNotificationRegistrationApi.value.registerPushNotificationToken(authToken, gsonRequest)
    } catch (e: Exception) {
      return Result.failure(PushNotificationRegistrationError.Factory.fromException(e))
    }

    // Mapping is guarded separately, because a malformed response can throw here even after a
    // successful call.
    val result = try {
      response.toPushNotificationRegistrationResult()
    } catch (e: Exception) {
      return Result.failure(PushNotificationRegistrationError.Factory.fromException(e))
    }

    // The server can answer normally yet report failure; that case becomes RegistrationFailed,
    // using the server's message, or a fixed text when the message is null.
    return if (result.success) {
      Result.success(result)
    } else {
      Result.failure(
        PushNotificationRegistrationError.RegistrationFailed(
          result.errorMessage
            ?: "PushNotification registration result was not successful"
        )
      )
    }
  }

  public companion object Factory {

    /**
     * The API and the storage are wrapped in lazy and are only created on first access, while
     * OAuthTokenRepository is created at once for the given context.
     */
    public fun createInstance(context: Context): PushNotificationRegistrationRepository {
      return PushNotificationRegistrationRepositoryImpl(
        pushNotificationRegistrationApi = lazy { PushNotificationRegistrationApi.create() },
        oAuthTokenRepository = OAuthTokenRepository.createInstance(context),
        requestCache = lazy { PushNotificationRegistrationStorage(context) }
      )
    }
  }
}
