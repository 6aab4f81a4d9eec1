/*
 * Assembles a RegisterQuickLoginRepositoryService from concrete parts: a Retrofit-backed service
 * factory, SessionBaseUrlStorage.getInstance(), and a token repository and registration storage
 * built from the given Context. Nothing is cached here, so every call yields a new repository.
 */
package com.selredex.mobile.lib.mesh.data.repository

import android.content.Context
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.mesh.data.datasource.local.QuickLoginRegistrationStorage
import com.selredex.mobile.lib.mesh.data.network.RetrofitRegisterQuickLoginServiceFactory
import com.selredex.mobile.lib.mesh.domain.repository.RegisterQuickLoginRepository
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage

/**
 * A factory that returns [RegisterQuickLoginRepository] implementations.
 */
object RegisterQuickLoginRepositoryServiceFactory {

    /**
     * Creates an instance of [RegisterQuickLoginRepository].
     *
     * @param context The application [Context].
     * @return An instance of [RegisterQuickLoginRepository].
     */
    fun createInstance(context: Context): RegisterQuickLoginRepository {
        // Each call creates its own QuickLoginRegistrationStorage, so repeated requests are
        // skipped across instances only if that storage keeps its request between them.
        return RegisterQuickLoginRepositoryService(
            registerQuickLoginServiceFactory = RetrofitRegisterQuickLoginServiceFactory(),
            baseUrlStorage = SessionBaseUrlStorage.getInstance(),
            oAuthTokenRepository = OAuthTokenRepository.createInstance(context),
            quickLoginRegistrationStorage = QuickLoginRegistrationStorage(context),
        )
    }
}
