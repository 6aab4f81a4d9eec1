/*
 * Implements the notification repository on top of the quick-action API. sendAction builds a
 * bearer header from the request, converts the request to its Gson model and sends it. Any failure
 * is translated by getException into a domain NotificationActionError or a
 * RetrofitBadResponseException. A NoConnectivityException is thrown through unchanged.
 */
package com.selredex.mobile.lib.pushnotifications.data.repository

import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.lib.logger.domain.error.NoConnectivityException
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import com.selredex.mobile.lib.network.data.retrofit.error.RetrofitBadResponseException
import com.selredex.mobile.lib.auth.oauth.core.utils.extensions.toOnlineError
import com.selredex.mobile.lib.pushnotifications.data.network.NotificationApiSevice
import com.selredex.mobile.lib.pushnotifications.domain.error.NotificationActionError
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.NotificationActionRequest
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.model.toGson
import com.selredex.mobile.lib.pushnotifications.domain.repository.NotificationRepository

public class NotificationRepositoryProvider (
  private val dataSource: NotificationApiSevice,
) : NotificationRepository {

  override suspend fun sendAction(request: NotificationActionRequest) {
    try {
      // The stored value gets a "Bearer " prefix, so an authHeader of "abc" is sent as "Bearer
      // abc".
      dataSource.sendAction(
        "${"Bearer"} ${request.authHeader}",
        request.toGson()
      )
    } catch (e: Exception) {
      // getException either returns the exception to throw here or, for NoConnectivityException,
      // throws it itself.
      throw getException(e)
    }
  }

  private fun getException(exception: Exception): Exception {
    return when (exception) {
      is OkHttpNetworkException -> {
        try {
          // Parses the HTTP error body into an online error; if parsing throws, the inner catch
          // maps it to a RetrofitBadResponseException with the original exception as cause.
          val responseError = exception.responseError.body.toOnlineError()
          // Only a body with both a non-empty error code and a non-empty description becomes a
          // NotificationActionError carrying that description; if either one is missing, the
          // result is a bad-response exception.
          if (responseError.error.isNotNullOrEmpty() && responseError.errorDescription.isNotNullOrEmpty()) {
            NotificationActionError(responseError.errorDescription)
          } else {
            RetrofitBadResponseException(
              cause = exception,
              customMessage = "Response error and the description are null in NotificationRepositoryProvider"
            )
          }
        } catch (e: Exception) {
          RetrofitBadResponseException(
            cause = exception,
            customMessage = "Error parsing error response in NotificationRepositoryProvider"
          )
        }
      }
      is NoConnectivityException -> {
        // This throws from inside getException instead of returning, so the connectivity error
        // leaves sendAction as it is, without being wrapped.
        throw exception
      }
      else -> {
        // Every other exception type is wrapped here, keeping the original as the cause.
        RetrofitBadResponseException(
          cause = exception,
          customMessage = "Unexpected exception occurred in OAuthRepositoryService, defaulting to NotificationRepositoryProvider"
        )
      }
    }
  }
}
