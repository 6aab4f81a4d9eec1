/*
 * Builds a JumpUseCase by creating each of its five dependencies from that dependency's own
 * factory. Only the jump service receives the base URL. The authentication service and the feature
 * flag storage take the context, and the jump account and session storages are created without
 * arguments.
 */
package com.selredex.mobile.shared.account.jump.plugin

import android.content.Context

import com.selredex.mobile.shared.account.jump.service.JumpServiceFactory
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorageFactory
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateServiceFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

object JumpUseCaseFactory {

    fun createInstance(context: Context, baseUrl: String): JumpUseCase {
        return JumpUseCase(
            JumpServiceFactory.createInstance(
                context,
                baseUrl
            ),
            JumpAccountStorageFactory.createInstance(),
            SessionStorageFactory.createInstance(),
            QuickLoginAuthenticateServiceFactory.createInstance(context),
            FeatureFlagStorageFactory.createInstance(context)
        )
    }
}
