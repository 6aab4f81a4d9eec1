/*
 * Builds a LinkJumpSessionUseCase from the default storage, service and use-case factories for a
 * given context. It passes the same dependencies in the same order as
 * LinkJumpSessionUseCase.createInstance, so both produce equivalent instances. Account storage,
 * session storage and the save-account use case are created without the context.
 */
package com.selredex.mobile.ess.login.jump

import android.content.Context

import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountServiceFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.setup.SaveAccountUseCase
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateServiceFactory
import com.selredex.mobile.shared.account.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

object LinkJumpSessionUseCaseFactory {
    fun createInstance(context: Context): LinkJumpSessionUseCase =
        LinkJumpSessionUseCase(
            AccountStorageFactory.createInstance(),
            AccountServiceFactory.createInstance(context),
            SessionStorageFactory.createInstance(),
            FeatureFlagStorageFactory.createInstance(context),
            SaveAccountUseCase.createInstance(),
            QuickLoginAuthenticateServiceFactory.createInstance(context)
        )
}
