/*
 * Turns an exception from the token migration into one user-facing message and passes it to one of
 * two callbacks. PreClMigrationUseCase.isPermanentException picks the callback.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

import android.content.Context
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.tokenlogin.encryption.CipherNotAuthenticatedException
import com.selredex.mobile.ess.tokenlogin.encryption.TokenCorruptException
import java.io.IOException

object TokenMigrationErrorHandler {

    fun handleException(
        context: Context,
        e: Exception,
        permanentAuthFailure: (String) -> Unit,
        otherError: (String) -> Unit
    ) {
        // Permanent failures map cipher-not-authenticated and corrupt-token exceptions to their
        // own strings. Other failures map IOException to the network-connection string. Both
        // branches otherwise use the exception's own message, or the unknown-error string when
        // that message is null or empty.
        if (PreClMigrationUseCase.isPermanentException(e)) {
            permanentAuthFailure(
                if (e is CipherNotAuthenticatedException)
                    context.getString(R.string.cipher_key_not_authenticated)
                else if (e is TokenCorruptException)
                    context.getString(R.string.token_corrupt)
                else
                    if (e.message.isNullOrEmpty()) context.getString(R.string.error_unknown)
                    else e.message!!
                )
        } else {
            otherError(
                if (e is IOException)
                    context.getString(R.string.error_network_connection)
                else
                    if (e.message.isNullOrEmpty()) context.getString(R.string.error_unknown)
                    else e.message!!
            )
        }
    }
}
