/*
 * Creates a StandardLoginUseCase for a Context with a fresh AuthenticatorFactory on each call.
 */
package com.selredex.mobile.ess.login.usecase

import android.content.Context

import com.selredex.mobile.ess.login.authenticate.AuthenticatorFactory

object StandardLoginUseCaseFactory {
    @JvmStatic
    fun createInstance(context: Context): StandardLoginUseCase {
        return StandardLoginUseCase(context, AuthenticatorFactory())
    }
}
