/*
 * Turns a token migration exception into a user-facing message and passes it to one of two
 * callbacks. Each exception is first audited, then PreClMigrationUseCase.isPermanentException
 * decides whether it is a permanent auth failure or another error. Both branches prefer a specific
 * resource string, then the exception's own message, then a generic try-again string.
 */
package com.selredex.mobile.lib.devicemigrations.migration.domain

import android.content.Context

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.auth.token.domain.errors.TokenCorruptException
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreClMigrationUseCase
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.R

import java.io.IOException

@LogCtrl(module = LogModule.UTIL)
object TokenMigrationErrorHandler {
    fun handleException(
        context: Context,
        e: Exception,
        permanentAuthFailure: (errorMessage: String) -> Unit,
        otherError: (errorMessage: String) -> Unit
    ) {
        getLogger(this)
            .atInternalAndExternalAudit()
            .log(
                ErrorLogEvent.Authentication.tokenMigrationError(e)
            )

        // Cipher-not-authenticated and corrupt-token exceptions get dedicated strings, checked
        // before the raw message, so their own message text is not shown.
        if (PreClMigrationUseCase.isPermanentException(e)) {
            val errorMessage = when {
                e is CipherNotAuthenticatedException -> {
                    context.getResourceProvider()
                        .getString(R.string.ql_cipher_key_not_authenticated)
                }
                e is TokenCorruptException -> {
                    context.getResourceProvider()
                        .getString(R.string.ql_token_corrupt)
                }
                // A null or empty message falls through to the generic string, so blank exception
                // text is not passed on.
                e.message.isNullOrEmpty().not() -> {
                    e.message.orEmpty()
                }
                else -> {
                    context.getResourceProvider()
                        .getString(R.string.error_try_again_alert_message)
                }
            }
            permanentAuthFailure(errorMessage)
        } else {
            // An IOException is reported as a network connection problem whatever its message;
            // other errors use their message only when it has text.
            val message = if (e is IOException) {
                context.getResourceProvider()
                    .getString(R.string.error_network_connection)
            } else if (e.message.isNullOrEmpty().not()) {
                e.message.orEmpty()
            } else {
                context.getResourceProvider()
                    .getString(R.string.error_try_again_alert_message)
            }
            otherError(message)
        }
    }

}
